/*
 * Checks the WeChat entry activities and the pay path by listening on the default EventBus for pay
 * results. The test instance itself is the subscriber: setUp registers it and tearDown unregisters
 * it, so codes holds only what was posted during one test. Each test builds an entry activity
 * directly or calls the main service, feeds in SDK request or response objects, and then reads
 * what was posted, started or finished.
 */
package com.syderia.camera.core.third.wx

import app.event.WxPayRespEvent
import app.analytics.Analytics
import app.json.builder.JsonBuilder
import app.json.builder.putString
import app.runtime.RuntimeContext
import com.lib.main_service.IMainService
import org.robolectric.RobolectricTestRunner
import com.syderia.camera.core.ui.activity.MainActivity
import com.syderia.camera.wxapi.WXEntryActivity
import com.syderia.camera.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WxPayResultTest {

    /**
     * Filled by onPayResult as events are posted; JUnit makes a new instance for each test, so the
     * list starts empty every time.
     */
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

        // The SendAuth answer goes first and must post nothing; only the PayResp's cancel code may
        // land in codes, and the page must be finishing afterwards.
        assertEquals(listOf(BaseResp.ErrCode.ERR_USER_CANCEL), codes)
        assertTrue(page.isFinishing)
    }

    @Test
    fun withoutWeChatAPayAttemptEndsUnpaid() {
        val order = JsonBuilder().apply {
            listOf("appId", "partnerId", "prepayId", "packageValue", "nonceStr", "timeStamp", "sign").forEach { putString(it, "x") }
        }
        // Every order field holds a placeholder; with no WeChat on the host, the attempt must
        // start no activity, post no pay result and leave the account without VIP.
        IMainService.instance().sendWxPayEvent(order)

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(emptyList<Int>(), codes)
        assertFalse(Analytics.getAccountService().isVip())
    }

    @Test
    fun weChatsRequestOpensTheMainPageAndItsAnswerClosesTheEntryPage() {
        val request = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        request.onReq(ShowMessageFromWX.Req())
        assertEquals(MainActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        assertTrue(request.isFinishing)

        // A new entry page, separate from the first, so the finish checked below comes from the
        // answer alone and not from the earlier request.
        val answer = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        answer.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        assertTrue(answer.isFinishing)
    }
}
