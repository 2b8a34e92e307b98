/*
 * Holds the display options of one H5 page; BridgeWebActivity.start copies every field into Intent
 * extras, so changes after launch have no effect. Each setter returns this for chaining.
 */
package com.lib.service.data

/**
 * How the H5 page is shown. Written either with named arguments,
 * WebConfig(showTitle = false, urlParams = ...), or fluently, WebConfig.builder().bgTransparent(false)...
 *
 * urlParams (a JSON object's text) are added to the page URL as query parameters; with
 * appendCommonParams the app's common query parameters are added too.
 */
class WebConfig(
    var showTitle: Boolean = true,
    var showBack: Boolean = true,
    var title: String? = null,
    var fullScreen: Boolean = false,
    var immersive: Boolean = false,
    var urlParams: String? = null,
) {
    var bgTransparent = false
    /**
     * When false, BridgeWebActivity leaves the status bar font as it was.
     */
    var statusBarFontDark = true
    /** Takes the page's own title when true. */
    var autoTitle = true
    var appendCommonParams = true
    /**
     * Copied into a Bundle of strings, from which BridgeWebActivity reads only adjustResize = "1".
     */
    val extras = HashMap<String, String>()

    fun showTitleBar(show: Boolean) = apply { showTitle = show }

    fun immersiveStatusBar(immersive: Boolean) = apply { this.immersive = immersive }

    fun bgTransparent(transparent: Boolean) = apply { bgTransparent = transparent }

    fun statusBarFontDark(dark: Boolean) = apply { statusBarFontDark = dark }

    fun autoTitle(auto: Boolean) = apply { autoTitle = auto }

    fun appendCommonParams(append: Boolean) = apply { appendCommonParams = append }

    /**
     * A page option by name, e.g. ("adjustResize", "1") lets the keyboard resize the page.
     */
    fun extras(key: String, value: String) = apply { extras[key] = value }

    companion object {
        @JvmStatic
        fun builder() = WebConfig()
    }
}
