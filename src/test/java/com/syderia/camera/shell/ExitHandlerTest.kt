/*
 * Tests the double back press that leaves MainActivity: the first press only shows a toast, and
 * the second one finishes. The second test points the home config's exit picture at a missing
 * file, lets its background load fail, and checks that backing out still works.
 */
package com.syderia.camera.shell

import android.net.Uri
import android.os.Looper
import com.syderia.camera.R
import com.syderia.camera.core.storage.HomeInfoManager
import com.syderia.camera.core.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ExitHandlerTest {

    @After
    fun tearDown() = HomeInfoManager.setHomeInfo(null)

    @Test
    fun backTwiceLeavesTheMainScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.onBackPressed()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.press_one_more_time_to_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anExitPictureThatFailsToLoadStillLetsBackLeave() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Relies on the home info being present once MainActivity is set up; a copy with
        // invitePopup pointing at a missing file replaces it.
        HomeInfoManager.setHomeInfo(HomeInfoManager.getHomeInfo()!!.copy(invitePopup = Uri.fromFile(File(activity.cacheDir, "none.png")).toString()))
        activity.onBackPressed()
        // The picture is read in the background and its failure handed back to the main thread.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // After the failed load, back acts like the plain first press again: toast first, finish
        // on the next press.
        activity.onBackPressed()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.press_one_more_time_to_exit), ShadowToast.getTextOfLatestToast())
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
