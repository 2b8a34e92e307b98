/*
 * start turns a WebConfig into Intent extras whose read defaults match WebConfig's own, and
 * onCreate reads them back to build the title bar and WebView in code, with no layout file. The
 * JsBridge is both the page's JavaScript interface and an EventBus subscriber, so it is registered
 * in onCreate and unregistered in onDestroy. Back presses walk the WebView's history before
 * leaving the activity.
 */
package com.lib.webbridge.h5

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import app.json.SystemInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import app.eventbus.EventBus
import app.runtime.RuntimeContext
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.ui.widget.TitleBar
import com.lib.main_service.IMainService
import com.lib.service.data.WebConfig
import org.json.JSONObject

/**
 * An H5 page: a WebView under an optional title bar, shown as its [WebConfig] says.
 */
class BridgeWebActivity : ImmersiveActivity() {

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_SHOW_TITLE = "showTitle"
        private const val KEY_SHOW_BACK = "showBack"
        private const val KEY_TITLE = "title"
        private const val KEY_FULL_SCREEN = "fullScreen"
        private const val KEY_IMMERSIVE = "immersive"
        private const val KEY_BG_TRANSPARENT = "bgTransparent"
        private const val KEY_STATUS_BAR_FONT_DARK = "statusBarFontDark"
        private const val KEY_AUTO_TITLE = "autoTitle"
        private const val KEY_EXTRAS = "extras"

        /**
         * Opens [url] with the config's urlParams (and, unless turned off, the app's common query
         * parameters) added to it. Nothing opens without a URL.
         */
        @JvmStatic
        fun start(url: String?, config: WebConfig) {
            if (url.isNullOrEmpty()) return
            val context = RuntimeContext.getContext()
            val extras = Bundle()
            config.extras.forEach { (key, value) -> extras.putString(key, value) }
            // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an activity.
            val intent = Intent(context, BridgeWebActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(KEY_URL, buildUrl(url, config))
                .putExtra(KEY_SHOW_TITLE, config.showTitle)
                .putExtra(KEY_SHOW_BACK, config.showBack)
                .putExtra(KEY_TITLE, config.title)
                .putExtra(KEY_FULL_SCREEN, config.fullScreen)
                .putExtra(KEY_IMMERSIVE, config.immersive)
                .putExtra(KEY_BG_TRANSPARENT, config.bgTransparent)
                .putExtra(KEY_STATUS_BAR_FONT_DARK, config.statusBarFontDark)
                .putExtra(KEY_AUTO_TITLE, config.autoTitle)
                .putExtra(KEY_EXTRAS, extras)
            context.startActivity(intent)
        }

        /**
         * Example: a page URL ending ?a=1 with urlParams {"b":2} ends ?a=1&b=2, followed by the
         * common parameters. Parameters are appended, so a key already in the URL appears twice,
         * and urlParams that are not a JSON object throw JSONException out of start.
         */
        private fun buildUrl(url: String, config: WebConfig): String {
            val builder = Uri.parse(url).buildUpon()
            config.urlParams?.let { params ->
                val json = JSONObject(params)
                // opt(key).toString() gives the text of any value, e.g. 2 becomes "2" and a JSON
                // null becomes "null".
                json.keys().forEach { key -> builder.appendQueryParameter(key, json.opt(key).toString()) }
            }
            if (config.appendCommonParams) {
                IMainService.instance().getCommonQueryParams().forEach { (key, value) ->
                    builder.appendQueryParameter(key, value)
                }
            }
            return builder.build().toString()
        }
    }

    private lateinit var webView: WebView
    private lateinit var bridge: JsBridge

    override fun onCreate(savedInstanceState: Bundle?) {
        autoImmersive = intent.getBooleanExtra(KEY_IMMERSIVE, false)
        if (intent.getBooleanExtra(KEY_FULL_SCREEN, false)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        super.onCreate(savedInstanceState)
        // Only adjustResize = "1" counts; any other value, or no extras, keeps the default
        // soft-input mode.
        if (intent.getBundleExtra(KEY_EXTRAS)?.getString("adjustResize") == "1") {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        if (intent.getBooleanExtra(KEY_STATUS_BAR_FONT_DARK, true)) {
            SystemInfo.setStatusBarDarkFont(this, true)
        }
        val fixedTitle = intent.getStringExtra(KEY_TITLE)
        val autoTitle = intent.getBooleanExtra(KEY_AUTO_TITLE, true)

        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val titleBar = TitleBar(this)
        titleBar.title = fixedTitle
        titleBar.setBackVisible(intent.getBooleanExtra(KEY_SHOW_BACK, true))
        titleBar.visibility = if (intent.getBooleanExtra(KEY_SHOW_TITLE, true)) View.VISIBLE else View.GONE
        root.addView(titleBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        webView = WebView(this)
        // JavaScript must be on for the page to reach JsBridge, and DOM storage for pages that use
        // localStorage.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        bridge = JsBridge(this, webView)
        // The page sees it as window.android; the bridge keeps this WebView to send answers back.
        webView.addJavascriptInterface(bridge, JsBridge.NAME)
        EventBus.register(bridge)
        // A plain WebViewClient keeps links loading inside this WebView instead of handing them to
        // a browser.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // A non-empty fixed title always wins over the page's title, whatever autoTitle
                // says.
                if (autoTitle && fixedTitle.isNullOrEmpty()) {
                    titleBar.title = title
                }
            }
        }
        if (intent.getBooleanExtra(KEY_BG_TRANSPARENT, false)) {
            webView.setBackgroundColor(Color.TRANSPARENT)
        }
        // Height 0 with weight 1 lets the WebView fill what the title bar leaves.
        root.addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        webView.loadUrl(intent.getStringExtra(KEY_URL).orEmpty())
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back leaves the activity only once the page history is used up.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Unregistered before the WebView is destroyed, so no pay answer is sent into a destroyed
        // WebView.
        EventBus.unregister(bridge)
        webView.destroy()
        super.onDestroy()
    }
}
