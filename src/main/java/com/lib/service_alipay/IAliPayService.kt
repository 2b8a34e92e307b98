/*
 * Alipay provider that the app starts with init(Application); getInstance asks ARouter for it on
 * every call instead of caching it.
 */
package com.lib.service_alipay

import android.app.Application
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Alipay payment (its provider lives with the Alipay module).
 */
interface IAliPayService : IProvider {
    fun init(application: Application)

    companion object {
        @JvmStatic
        fun getInstance(): IAliPayService = ARouter.getInstance().navigation(IAliPayService::class.java)
    }
}
