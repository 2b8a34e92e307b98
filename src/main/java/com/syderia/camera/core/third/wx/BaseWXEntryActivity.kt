/*
 * Receives WeChat SDK callbacks. onCreate builds an IWXAPI with the configured app id and passes
 * the launching intent to WxEntryHelper, and onNewIntent does the same for later intents. A
 * request from WeChat opens MainActivity unless the visibility check says otherwise, and a
 * response goes to WxEntryHelper.handleResp. Both callbacks finish this activity.
 */
package com.syderia.camera.core.third.wx

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.runtime.UserCenterConfig
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.syderia.camera.core.ui.activity.MainActivity
import com.syderia.camera.os.VisibleObserver
import wxentry.WxEntryHelper

/**
 * description: 微信回调 Activity.
 */
open class BaseWXEntryActivity : Activity(), IWXAPIEventHandler {
    /**
     * Null until onCreate. While it is null, onNewIntent handles nothing.
     */
    private var wxApi: IWXAPI? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, UserCenterConfig.instance.wxAppId, true)
        val wxapi = wxApi
        if (intent != null && wxapi != null) {
            WxEntryHelper.handleIntent(intent, this, wxapi)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            val wxapi = wxApi
            if (wxapi != null) {
                WxEntryHelper.handleIntent(intent, this, wxapi)
            }
        }
    }

    override fun onReq(baseReq: BaseReq?) {
        // The list holds only this activity's runtime class, so a subclass passes its own class.
        val activityList = listOf<Class<out Activity>>(javaClass)
        val hasVisibleOutside = VisibleObserver.getInstance().hasVisibleOutside(activityList)
        if (!hasVisibleOutside) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        // Finishes whether or not MainActivity was started.
        this.finish()
    }

    override fun onResp(baseResp: BaseResp?) {
        WxEntryHelper.handleResp(baseResp)
        this.finish()
    }
}
