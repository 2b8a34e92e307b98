/*
 * Robolectric test that builds SettingActivity with fresh state and checks the app name, the
 * version text and the hidden ll_login_out and ll_account_cancel rows. It then finds the title
 * bar's clickable title, clicks it ten times and expects TestHelperActivity to be the next
 * activity started.
 */
package com.syderia.camera.shell

import android.view.View
import android.widget.TextView
import com.lib.base.ui.widget.TitleBar
import com.syderia.camera.R
import com.syderia.camera.core.ui.activity.SettingActivity
import com.syderia.camera.core.ui.test.TestHelperActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @Test
    fun signedOutSettingsShowNameAndVersionAndTenTapsOpenTheTestPage() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.app_name), activity.findViewById<TextView>(R.id.tv_app_name)!!.text.toString())
        // The version text is fixed here, so this line must change whenever the app's version name
        // does.
        assertEquals("v1.5.0", activity.findViewById<TextView>(R.id.tv_version_name)!!.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_login_out)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_account_cancel)!!.visibility)

        val bar = activity.findViewById<TitleBar>(R.id.title_bar)!!
        // The title is found as the first child TextView with a click listener, not by id, so
        // reordering TitleBar's children or adding another clickable TextView before it changes
        // which view is clicked.
        val title = (0 until bar.childCount).map { bar.getChildAt(it) }.first { it is TextView && it.hasOnClickListeners() }
        assertEquals("设置", (title as TextView).text.toString())
        // Ten clicks in a row with no looper idle between them; the started activity is read right
        // after.
        repeat(10) { title.performClick() }
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(TestHelperActivity::class.java.name, started.component!!.className)
    }
}
