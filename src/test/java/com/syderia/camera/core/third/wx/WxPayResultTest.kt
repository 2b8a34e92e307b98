package com.syderia.camera.core.third.wx

import app.event.WxPayRespEvent
import app.runtime.RuntimeContext
import org.robolectric.RobolectricTestRunner
import com.syderia.camera.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WxPayResultTest {

    private val codes = mutableListOf<Int>()

    @Subscribe
    fun onPayResult(event: WxPayRespEvent) {
        codes.add(event.respCode)
    }

    @Before
    fun setUp() {
        RuntimeContext.application = RuntimeEnvironment.getApplication()
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun aPayAnswerIsPostedAsItsCodeAndOtherAnswersAreNot() {
        val page = Robolectric.buildActivity(WXPayEntryActivity::class.java).create().get()
        page.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        page.onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })

        assertEquals(listOf(BaseResp.ErrCode.ERR_USER_CANCEL), codes)
        assertTrue(page.isFinishing)
    }
}
