/*
 * Tests the privacy consent dialog that FlashActivity shows against a local StubServer. setUp
 * starts the server, points EnvConfig at its base URL and registers this class on EventBus to
 * count RemoteConfigUpdatedEvent; tearDown undoes both in reverse order. Agreeing stores the flag,
 * opens MainActivity and starts a home config fetch that ends in that event. Refusing twice
 * finishes without starting anything. The fetch completes off the main thread, so tests poll the
 * looper with short sleeps until the event count changes.
 */
package com.syderia.camera.shell

import android.content.ComponentName
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.event.RemoteConfigUpdatedEvent
import app.json.KeyValueStore
import app.remote.EnvConfig
import app.remote.FeatureRequests
import app.watermark.nav.getFirstLaunchTime
import backend.StubServer
import com.lib.remote.RequestCallback
import com.syderia.camera.R
import com.syderia.camera.core.bean.HomeInfoData
import com.syderia.camera.core.func.AppSettings
import com.syderia.camera.core.storage.HomeInfoManager
import com.syderia.camera.core.ui.activity.FlashActivity
import com.syderia.camera.core.ui.activity.MainActivity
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.PrivacyFlags

@RunWith(RobolectricTestRunner::class)
class PrivacyConsentTest {

    private lateinit var server: StubServer
    /**
     * Counts remote config events; only onConfig increments it, and the polling loops read it.
     */
    private var updates = 0

    /**
     * EventBus finds this handler through the annotation once setUp registers the test instance.
     */
    @Subscribe
    fun onConfig(event: RemoteConfigUpdatedEvent) {
        updates++
    }

    @Before
    fun setUp() {
        server = StubServer().start()
        // Every request made during the test goes to the stub server instead of a real
        // environment.
        EnvConfig.setProjectEnv(server.baseUrl)
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        server.stop()
    }

    private fun flash() = Robolectric.buildActivity(FlashActivity::class.java).setup().get()

    /**
     * Expects exactly one DialogFragment; single() throws if there is none or more than one.
     */
    private fun dialog(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog!!

    private fun content(activity: FragmentActivity) = dialog(activity).findViewById<TextView>(R.id.pms_privacy_content_tv)!!.text

    /**
     * Idling after the click runs work the button posted, such as dismissing the dialog and
     * starting the next activity.
     */
    private fun press(activity: FragmentActivity, id: Int) {
        dialog(activity).findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun agreeingSavesTheFlagFetchesTheHomeConfigAndOpensMain() {
        // Seeds the stub's home config so a completed fetch can be seen through
        // HomeInfoManager.getQQ().
        server.homeConfig.getAsJsonObject("contact").addProperty("qq", "12345")
        val activity = flash()
        // The consent sentence is bold, its four documents links.
        val text = content(activity) as Spanned
        // Returns the text each span covers, in order of its start in the content.
        fun spanned(type: Class<*>) = text.getSpans(0, text.length, type).sortedBy { text.getSpanStart(it) }
            .map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }
        assertEquals(listOf("请您阅读并同意《隐私政策》、《用户协议》与《青少年个人信息保护协议》,我们也向您提供《隐私协议摘要》"), spanned(StyleSpan::class.java))
        // Six clickable spans, in text order; some document names appear more than once in the
        // content.
        assertEquals(listOf("《用户协议》", "《隐私政策》", "《隐私政策》", "《用户协议》", "《青少年个人信息保护协议》", "《隐私协议摘要》"), spanned(ClickableSpan::class.java))
        press(activity, R.id.pms_privacy_positive_btn)

        assertTrue(PrivacyFlags.isPrivacyAgreed())
        assertTrue(getFirstLaunchTime() > 0)
        assertEquals(ComponentName(activity, MainActivity::class.java), shadowOf(activity).nextStartedActivity.component)
        assertTrue(activity.isFinishing)
        // Up to 250 rounds of 20 ms, about 5 seconds, waiting for the config event.
        for (i in 0 until 250) {
            if (updates > 0) break
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertEquals(1, updates)
        assertEquals("12345", HomeInfoManager.getQQ())
        // The fetch also stores its time under the home namespace, so the value becomes positive.
        assertTrue(KeyValueStore.getLong("home", "key_fetch_remote_config_time", 0L) > 0)

        // A second start skips the dialog.
        val again = flash()
        // With the flag already stored, FlashActivity shows no dialog and goes straight to
        // MainActivity.
        assertTrue(again.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().isEmpty())
        assertEquals(ComponentName(again, MainActivity::class.java), shadowOf(again).nextStartedActivity.component)
    }

    private fun waitUntil(done: () -> Boolean) {
        // Returns silently on timeout after about 5 seconds; the assertions that follow then
        // report the failure.
        for (i in 0 until 250) if (done()) return else { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun anEncryptedHomeConfigIsReadOnlyWhileTheAppDecryptsAnswers() {
        // The stub encrypts its answers while the app is set to read them as plain, so the fetch
        // must fail once and leave the stored qq unchanged.
        server.encrypt = true
        server.homeConfig.getAsJsonObject("contact").addProperty("qq", "24680")
        val before = HomeInfoManager.getQQ()
        AppSettings.setResponseEncrypt(false)
        var failed = 0
        FeatureRequests.fetchHomeInfo(object : RequestCallback<HomeInfoData> {
            override fun onSuccess(data: HomeInfoData?) {}
            override fun onFail(code: Int, msg: String?) { failed++ }
        })
        waitUntil { failed > 0 }
        assertEquals(1, failed)
        assertEquals(before, HomeInfoManager.getQQ())

        // With decryption turned on, agreeing in a new FlashActivity triggers the fetch again, and
        // this time the encrypted qq 24680 is stored.
        AppSettings.setResponseEncrypt(true)
        press(flash(), R.id.pms_privacy_positive_btn)
        waitUntil { updates > 0 }
        assertEquals("24680", HomeInfoManager.getQQ())
    }

    @Test
    fun disagreeingTwiceClosesTheApp() {
        val activity = flash()
        // The first refusal keeps the activity open and replaces the content with the retention
        // text.
        press(activity, R.id.pms_privacy_negative_btn)
        // The first refusal turns to the retention text, in the app's name.
        assertFalse(activity.isFinishing)
        assertEquals("我们非常重视你的个人信息保护，若你不同意《用户协议》和《隐私政策》，将无法继续使用水印相机。", content(activity).toString())
        press(activity, R.id.pms_privacy_negative_btn)

        assertTrue(activity.isFinishing)
        assertFalse(PrivacyFlags.isPrivacyAgreed())
        // Finishing after the second refusal starts no activity and stores no agreement.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
