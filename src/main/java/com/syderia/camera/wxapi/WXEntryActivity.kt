package com.syderia.camera.wxapi

import com.syderia.camera.core.third.wx.BaseWXEntryActivity

/**
 * 微信回调Activity
 */
class WXEntryActivity : BaseWXEntryActivity() {

}
