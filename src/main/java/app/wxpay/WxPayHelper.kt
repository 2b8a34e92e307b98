/*
 * Keeps one process-wide WeChat API handle and uses it to check install and payment support and to
 * send requests. createApi creates and registers the handle lazily, guarded by the registered
 * flag. isPaySupported and sendRequest call createApi first, while isWxInstalled does not.
 * unregister resets the flag, so the next createApi builds and registers a new handle. Payment
 * results are published on EventBus through addTypeEvent.
 */
package app.wxpay

import android.content.Context
import app.event.WxPayRespEvent
import app.eventbus.EventBus
import app.json.PackageUtils2
import app.json.builder.JsonBuilder
import app.json.optString
import app.runtime.RuntimeContext
import app.runtime.UserCenterConfig
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WxPayHelper {

    const val wxPackageName = "com.tencent.mm"

    private var registered = false
    private var wxApi: IWXAPI? = null

    fun isWxInstalled(): Boolean {
        // Once a handle exists, it answers; before the first createApi, a package-manager lookup
        // for the WeChat package decides.
        return wxApi?.isWXAppInstalled ?: PackageUtils2.isPackageInstalled(RuntimeContext.ctx(), wxPackageName)
    }

    fun addTypeEvent(code: Int) {
        EventBus.post(WxPayRespEvent(code))
    }

    fun createApi() {
        if (!registered) {
            val context: Context = RuntimeContext.ctx()
            wxApi = WXAPIFactory.createWXAPI(context, UserCenterConfig.wxAppId, true)
            wxApi?.registerApp(UserCenterConfig.wxAppId)
            // Set after registration, so later calls reuse the same handle until unregister.
            registered = true
        }
    }

    fun isPaySupported(): Boolean {
        createApi()
        // minimum WeChat SDK level accepted here
        return wxApi != null && (wxApi?.wxAppSupportAPI ?: 0) >= 654314752
    }

    fun sendRequest(request: BaseReq?) {
        createApi()
        // Stamps a millisecond timestamp as the transaction id. A null request skips the stamp and
        // is handed to sendReq as null.
        request?.transaction = System.currentTimeMillis().toString()
        wxApi?.sendReq(request)
    }

    fun pay(jsonBuilder: JsonBuilder?) {
        // A null builder sends nothing.
        if (null == jsonBuilder) {
            return
        }
        val payRequest = PayReq()
        // Missing keys become empty strings and are sent as they are.
        payRequest.appId = jsonBuilder.optString("appId", "")
        payRequest.partnerId = jsonBuilder.optString("partnerId", "")
        payRequest.prepayId = jsonBuilder.optString("prepayId", "")
        payRequest.packageValue = jsonBuilder.optString("packageValue", "")
        payRequest.nonceStr = jsonBuilder.optString("nonceStr", "")
        payRequest.timeStamp = jsonBuilder.optString("timeStamp", "")
        payRequest.sign = jsonBuilder.optString("sign", "")
        payRequest.signType = jsonBuilder.optString("signType", "")
        sendRequest(payRequest)
    }

    fun unregister() {
        if (registered) {
            wxApi?.unregisterApp()
            // Resetting the flag lets the next createApi create and register a fresh handle.
            registered = false
        }
    }
}
