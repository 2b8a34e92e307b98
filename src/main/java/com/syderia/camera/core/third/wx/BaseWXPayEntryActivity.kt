/*
 * Receives WeChat payment results. onCreate creates an IWXAPI and feeds it the launching intent,
 * which calls back onReq or onResp on this handler. onNewIntent repeats this with the new intent.
 * Only pay-type responses forward their errCode to WxPayHelper.addTypeEvent, and every response
 * finishes the activity. If setup or handling in onCreate throws, the activity finishes at once.
 */
package com.syderia.camera.core.third.wx

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.runtime.UserCenterConfig
import app.wxpay.WxPayHelper
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

open class BaseWXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private val TAG: String = "BaseWXPayEntryActivity"
    /**
     * Stays null if createWXAPI throws. The safe calls then skip handling.
     */
    private var wxApi: IWXAPI? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(TAG, "onCreate: $this")
        try {
            wxApi = WXAPIFactory.createWXAPI(this, UserCenterConfig.instance.wxAppId, true)
            wxApi?.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.i(TAG, "onNewIntent: $this, $intent")
        // Replaces the stored intent so later getIntent calls return the latest one and not the
        // launch intent.
        this.intent = intent
        try {
            wxApi?.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only logs, and does not finish. The activity closes only through onResp or a failed
     * onCreate.
     */
    override fun onReq(baseReq: BaseReq?) {
        Log.i(TAG, "onReq: $this, $baseReq")
    }

    override fun onResp(baseResp: BaseResp?) {
        Log.i(TAG, "onResp: $this, $baseResp")
        // Responses of any other type are not forwarded, but they still reach finish below.
        if (baseResp != null && baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.d(TAG, "onPayFinish, $this, errCode = ${baseResp.errCode}")
            WxPayHelper.addTypeEvent(baseResp.errCode)
        }
        finish()
    }
}
