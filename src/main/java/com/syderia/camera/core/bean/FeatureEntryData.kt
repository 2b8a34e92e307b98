/*
 * Holds one feature entry from route parameters or the home config: grouping, names, type keys,
 * launch parameters and the auth ids. Every field is optional except enable.
 */
package com.syderia.camera.core.bean

import com.lib.base.annotation.NotProguard

/**
 * 功能入口：来自路由参数或首页配置的 JSON
 */
@NotProguard
data class FeatureEntryData(
    var group: String? = null,
    var groupName: String? = null,
    var featureName: String? = null,
    var type: String? = null,
    var statisticsType: String? = null,
    var tabType: String? = null,
    var key: String? = null,
    var name: String? = null,
    var entryName: String? = null,
    /** 打开页面时带上的参数 */
    var params: Map<String, String>? = null,
    /** 鉴权用途与功能 id */
    var usage: String? = null,
    var func: String? = null,
    var openStorage: String? = null,
    /** 配置可关闭入口 */
    var enable: Boolean = true,
) {
    /**
     * Reports the enable flag as it is, so an entry hidden by config answers false here.
     */
    fun isEnabled(): Boolean = enable
}
