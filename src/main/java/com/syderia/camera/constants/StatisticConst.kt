/*
 * Analytics event vocabulary split into nested interfaces for page names, positions, action IDs, a
 * request flag and event types. Each group keeps its values in a companion object, so they are
 * referenced as StatisticConst.PageName.PAGE_HOME and similar. The same string can appear in more
 * than one group, so the group a constant comes from matters.
 */
package com.syderia.camera.constants

/**
 * 友盟统计常量
 *
 */
interface StatisticConst {

    // 页面
    interface PageName {
        /**
         * Page values are short lowercase words, except startPage, which is camelCase.
         */
        companion object {
            // 退出登录
            const val PAGE_LOGOUT = "logout"
            // 首页
            const val PAGE_HOME = "home"
            // 启动页
            const val PAGE_START_PAGE = "startPage"
            // 单据
            const val PAGE_DOCUMENT = "document"
            // 工具
            const val PAGE_TOOL = "tool"
            // 我的
            const val PAGE_MINE = "mine"
            // 教程
            const val PAGE_TEACH = "teach"
            // 自动
            const val PAGE_AUTO = "auto"
            // 桌面图标
            const val PAGE_DESK = "desk"
            // 提示框
            const val PAGE_PROMPT = "prompt"
            // 按钮
            const val PAGE_BUTTON = "button"
            // 试用页面
            const val PAGE_TRY = "try"
            // 悬浮窗（导航栏）
            const val PAGE_WINDOW = "window"
            // 创建页面
            const val PAGE_CREATION = "creation"
        }
    }

    // 位置
    interface Position {
        /**
         * POS_CALLCENTER is a separate value from Type.TYPE_CUSTOMER and TYPE_CUSTOMER_ICON, even
         * though all of them relate to customer service.
         */
        companion object {
            // 客服
            const val POS_CALLCENTER = "callcenter"
            // 关闭
            const val POS_CLOSE = "close"
            // 下载
            const val POS_DOWNLOAD = "download"
        }
    }

    // Action Code
    interface ActionID {
        /**
         * ACTION_CLOSE shares the value "close" with Position.POS_CLOSE, so only the group, not
         * the string, tells the two apart.
         */
        companion object {

            // 打开
            const val ACTION_OPEN = "open"
            // 点击
            const val ACTION_CLICK = "click"
            // 显示
            const val ACTION_SHOW = "show"
            // 关闭
            const val ACTION_CLOSE = "close"
            // 请求
            const val ACTION_REQUEST = "request"
            // 取消
            const val ACTION_CANCEL = "cancel"
            // 失败
            const val ACTION_FAIL = "fail"
            // 成功
            const val ACTION_SUCCESS = "success"

        }
    }

    // 是否请求
    interface RequestType {
        /**
         * The request flag uses the strings "TRUE" and "FALSE", not booleans, and these are the
         * only all-uppercase values here.
         */
        companion object {
            // true
            const val REQUEST_TRUE = "TRUE"
            // false
            const val REQUEST_FALSE = "FALSE"
        }
    }

    // type
    interface Type {
        /**
         * Type values join words with no separator, as in "vipicon" and "vipdialog", and
         * TYPE_WINDOW repeats PageName.PAGE_WINDOW's value "window".
         */
        companion object {

            // 客服
            const val TYPE_CUSTOMER_ICON = "customericon"

            // tab点击
            const val TYPE_TAB = "tab"

            // vip点击
            const val TYPE_VIP = "vip"

            // banner
            const val TYPE_BANNER = "banner"

            // 新增
            const val TYPE_ADD = "add"

            // 分享
            const val TYPE_SHARE = "share"

            // 登录
            const val TYPE_LOGIN = "login"

            // 客户服务中心
            const val TYPE_CUSTOMER = "customer"

            // 设置
            const val TYPE_SETTING = "setting"

            // vip icon
            const val TYPE_VIPICON = "vipicon"

            // 窗口
            const val TYPE_WINDOW = "window"

            // 发送
            const val TYPE_SEND = "send"

            // 成功是yes
            const val TYPE_YES = "yes"

            // 功能
            const val TYPE_FUNCTION = "function"

            // 管理类型
            const val TYPE_MANAGE = "manage"

            // 平板
            const val TYPE_TABLET = "tablet"

            // 创建
            const val TYPE_CREATE = "create"

            // 生成
            const val TYPE_GENERATE = "generate"

            // 再次提交
            const val TYPE_AGAIN = "again"

            // 保存 save
            const val TYPE_SAVE = "save"

            // vip类型弹框
            const val TYPE_VIP_DIALOG = "vipdialog"

        }
    }
}
