// Stands in for the Alipay module's provider of IAliPayService (the Alipay SDK is not served). No
// payment is made here, so nothing is ever paid through it.
package com.lib.alipay

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.service_alipay.IAliPayService

@Route(path = "/alipay/service", name = "支付宝服务")
class AliPayServiceImpl : IAliPayService {
    private var application: Application? = null

    override fun init(application: Application) {
        this.application = application
    }

    override fun init(context: Context?) {}
}
