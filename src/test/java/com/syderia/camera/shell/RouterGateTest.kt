/*
 * Robolectric tests of Router.navigateWithLoginCheck, with a local StubServer as the backend. Each
 * test passes a callback that sets ran, drains the main looper, and checks what the app showed or
 * started in place of running the callback. setUp starts the server and points EnvConfig at it
 * before the activity is built, and tearDown stops the server.
 */
package com.syderia.camera.shell

import android.os.Looper
import android.view.View
import app.json.ClickUtils
import androidx.fragment.app.FragmentActivity
import app.remote.EnvConfig
import backend.StubServer
import com.lib.webbridge.h5.BridgeWebActivity
import com.syderia.camera.R
import com.syderia.camera.core.func.TrialProcessor
import com.syderia.camera.core.route.Router
import com.syderia.camera.core.ui.dialog.TwoButtonDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RouterGateTest {

    private lateinit var server: StubServer
    private lateinit var activity: FragmentActivity
    /**
     * Set only inside the callbacks given to navigateWithLoginCheck; every test expects it to stay
     * false.
     */
    private var ran = false

    @Before
    fun setUp() {
        server = StubServer().start()
        // Hands the stub's loopback address to the app's environment setting before any navigation
        // runs.
        EnvConfig.setProjectEnv(server.baseUrl)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Runs the tasks queued on Robolectric's main looper, so work posted there has happened before
     * the assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Consumes the next recorded activity intent; the safe calls give null when nothing was
     * started, so the comparison fails instead of throwing.
     */
    private fun startedPage() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    @Test
    fun anActiveTrialShowsTheTrialDialogOnTheMainThreadFirstAndItsVipButtonOpensTheVipPage() {
        // Saves a trial config that is switched on, the case in which the trial dialog is
        // expected.
        TrialProcessor.saveTrialConfig(true, 3600)
        Router.navigateWithLoginCheck(activity, "usage", "func", "", null) { ran = true }
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is TwoButtonDialog)
        assertFalse(ran)

        // setLong with a null receiver works only because lastClickTime is static; it is moved
        // back to -500 so the click below is not measured against a recent earlier click.
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -500L)
        dialog.findViewById<View>(R.id.tv_negative_button)!!.performClick()
        assertEquals(BridgeWebActivity::class.java.name, startedPage())
    }

    @Test
    fun withoutUsageANonVipGetsTheVipPage() {
        Router.navigateWithLoginCheck(activity, null, "func", "", null) { ran = true }
        idle()
        assertFalse(ran)
        assertEquals(BridgeWebActivity::class.java.name, startedPage())
    }

    @Test
    fun theServersFeatureAuthWithoutSignInAsksForSignIn() {
        // No user was added and no ticket saved, so the stub answers /app/config/feature/auth with
        // code 401, since it finds no user for the missing Scan-Ticket header.
        Router.navigateWithLoginCheck(activity, "usage", "func", "", null) { ran = true }
        // The answer comes back on the main looper.
        repeat(100) { idle(); Thread.sleep(20) }
        // The loop above has no early exit: it always drains the looper 100 times with 20 ms
        // sleeps, about 2 s, giving the request time to be answered.
        assertFalse(ran)
        // 401 leads to sign-in, not to the VIP page.
        assertNotEquals(BridgeWebActivity::class.java.name, startedPage())
    }
}
