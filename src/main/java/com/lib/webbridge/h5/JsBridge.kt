/*
 * JavaScript calls arrive on a WebView background thread, so each call that acts on the app is
 * posted through ui, while the read-only getters answer on that thread directly. Answers go back
 * through call, which runs a page function by name, both for callback names the page passes in and
 * for the pay result that EventBus delivers.
 */
package com.lib.webbridge.h5

import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.event.WxPayRespEvent
import app.info.ClientInfoProvider
import app.json.JsonUtils
import app.json.builder.JsonBuilder
import com.lib.main_service.IMainService
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * What an H5 page in [BridgeWebActivity] may call, as `window.android.<name>(...)`. Object
 * arguments arrive as JSON text. Calls without an answer run on the main thread; later answers
 * and the WeChat pay answer ([PAY_CALLBACK], with its code) are handed to the page's functions.
 */
class JsBridge(private val activity: FragmentActivity, private val webView: WebView) {

    companion object {
        const val NAME = "android"
        const val PAY_CALLBACK = "onWxPayResp"
    }

    /**
     * A getter, so each use asks ARouter again instead of holding one instance.
     */
    private val service get() = IMainService.instance()

    private fun json(text: String?) = JsonUtils.fromJsonOrThrow(text, JsonBuilder::class.java)

    /**
     * The argument is pasted in as text: call("done") runs done() and call("onWxPayResp", 0) runs
     * onWxPayResp(0).
     */
    private fun call(function: String?, argument: Any? = "") = webView.evaluateJavascript("$function($argument)", null)

    private fun ui(block: () -> Unit) = activity.runOnUiThread(block)

    /**
     * Delivered on the main thread, as evaluateJavascript needs, whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResp(event: WxPayRespEvent) = call(PAY_CALLBACK, event.respCode)

    /**
     * Returns JSON text, since a JavascriptInterface method can hand the page only strings and
     * primitives.
     */
    @JavascriptInterface
    fun getAppInfo(): String = JsonUtils.toJson(ClientInfoProvider.getAppInfo())

    @JavascriptInterface
    fun getDeviceData(): String = JsonUtils.toJson(ClientInfoProvider.getDeviceData())

    @JavascriptInterface
    fun getUserInfo(): String = JsonUtils.toJson(ClientInfoProvider.getUserInfo())

    @JavascriptInterface
    fun sendWxPayEvent(params: String?) = ui { service.sendWxPayEvent(json(params)) }

    @JavascriptInterface
    fun shareImageToWx(params: String?) = ui { service.shareImageToWx(json(params)) }

    @JavascriptInterface
    fun shareImageToWxCircle(params: String?) = ui { service.shareImageToWxCircle(json(params)) }

    @JavascriptInterface
    fun shareWebToWx(params: String?) = ui { service.shareWebToWx(json(params)) }

    @JavascriptInterface
    fun shareWebToWxCircle(params: String?) = ui { service.shareWebToWxCircle(json(params)) }

    @JavascriptInterface
    fun deeplink(link: String?) = ui { service.deeplink(link) }

    /**
     * params is parsed into a map of strings that goes along with the link.
     */
    @JavascriptInterface
    fun deeplink(link: String?, params: String?) = ui { service.deeplink(link, JsonUtils.parseMap<String>(params)) }

    @JavascriptInterface
    fun isInnerDeeplink(link: String?): Boolean = service.isInnerDeeplink(link)

    @JavascriptInterface
    fun checkReport() = ui { service.checkReport() }

    /**
     * callback names a page function, run with no argument once the service calls back.
     */
    @JavascriptInterface
    fun checkPrivacyAllow(callback: String?) = ui { service.checkPrivacyAllow { call(callback) } }

    @JavascriptInterface
    fun requestAppUpgrade(isForceRequest: Boolean) = ui { service.requestAppUpgrade(isForceRequest) }

    @JavascriptInterface
    fun trialMode(): Boolean = service.trialMode()

    @JavascriptInterface
    fun isFuncUsed(): Int = service.isFuncUsed()

    @JavascriptInterface
    fun getFirstLaunchTime(): Long = service.getFirstLaunchTime()

    @JavascriptInterface
    fun openUserProtocol() = ui { service.openUserProtocol() }

    @JavascriptInterface
    fun openPrivacy() = ui { service.openPrivacy() }

    @JavascriptInterface
    fun requestStorageCameraPermission(callback: String?) =
        ui { service.requestStorageCameraPermission(activity) { call(callback) } }
}
