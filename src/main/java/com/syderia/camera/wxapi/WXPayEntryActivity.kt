package com.syderia.camera.wxapi

import com.syderia.camera.core.third.wx.BaseWXPayEntryActivity

/**
 * 微信支付回调Activity
 */
class WXPayEntryActivity : BaseWXPayEntryActivity()
