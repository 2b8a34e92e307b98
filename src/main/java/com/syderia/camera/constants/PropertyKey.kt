/*
 * String keys for values passed between pages, several of which feed statistics reporting.
 */
package com.syderia.camera.constants

/**
 * 页面传参的key
 */
interface PropertyKey {

    companion object {
        /**
         * KEY_STATISTICS_TYPE holds "key_statistics_type" and STATISTICS_TYPE holds
         * "statisticsType", so the two keys never find each other's values.
         */
        const val KEY_STATISTICS_TYPE = "key_statistics_type"

        /**
         * Keys with the KEY_ prefix mostly use snake_case values while the rest use camelCase or
         * single words, so a value cannot be guessed from its name.
         */
        const val KEY_CMD = "cmd"
        const val KEY_CHECK_VIP = "key_check_vip"
        const val TYPE = "type"
        const val KEY_TYPE = "key_type"

        // 统计用的，功能点名称，在FeatureType里面查看
        const val KEY_FEATURE_NAME = "key_feature_name"

        /**
         * Holds "key_group", not a string spelled after the constant name, so lookups must go
         * through this constant.
         */
        const val KEY_GROUP_TYPE = "key_group"

        // 统计用的组名称
        const val KEY_GROUP_NAME = "key_group_name"

        // 统计用 功能点唯一标识
        const val STATISTICS_TYPE = "statisticsType"

        // 统计用 启动类型
        const val FROM_S_TYPE = "fromSType"

        // 统计用 tab的类型
        const val TAB_TYPE = "tabType"

        // 附加参数
        const val EXTRAS = "extras"

        // switch页面标识参数
        const val PAGE_FROM = "pageFrom"
        const val PAGE_TAG = "pageTag"

        // 今日的启动次数
        const val LAUNCH_COUNT = "launchCount"

        // 今日不使用
        const val NOT_USED = "notUsed"

        // 今日活跃时间
        const val ACTIVE_TIME = "activeTime"

        // 单次上报时的组名字
        const val GROUP_TYPE = "groupType"

        // 单次的功能点名字
        const val FEATURE_NAME = "featureName"

        // 单次的组名字
        const val GROUP_NAME = "groupName"

        // 本次点击的功能点，用来统计
        const val FEATURE_DATA = "featureData"
    }
}
