// Stands in for the Alipay module's provider of IAliPayService (the Alipay SDK is no served
// library): the app only initialises it, and nothing is ever paid through it here.
package com.lib.alipay

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.service_alipay.IAliPayService

@Route(path = "/alipay/service", name = "支付宝服务")
class AliPayServiceImpl : IAliPayService {
    override fun init(context: Context?) {
    }

    override fun init(application: Application) {
    }
}
