/*
 * Holds no state: the entry activity passes in its own IWXAPI and handler with each intent, so the
 * helper keeps nothing between calls.
 */
package wxentry

import android.content.Intent
import android.util.Log
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat's callbacks to the entry activity: the SDK reads the intent and calls the handler back.
 */
object WxEntryHelper {
    private const val TAG = "WxEntryHelper"

    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler, api: IWXAPI) {
        api.handleIntent(intent, handler)
    }

    /**
     * Nothing in the app waits for a sign-in or share answer here, so it is only logged.
     */
    fun handleResp(resp: BaseResp?) {
        // With a null resp, both fields are logged as null instead of throwing.
        Log.i(TAG, "onResp: type = ${resp?.type}, errCode = ${resp?.errCode}")
    }
}
