/*
 * Robolectric tests for the debug helper screen: each test opens TestHelperActivity, taps one of
 * its rows, then follows the page that row started and checks what it shows or the setting it
 * changed. Following a page means taking the next intent the shadow application recorded and
 * building that activity from it. The app's singletons are set up in setUp before any activity is
 * built. Rows in RecyclerViews are read either by child index or by scrolling the list and
 * collecting the titles that are bound.
 */
package com.syderia.camera.core.ui.test

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.json.AppContextHolder
import app.json.ClickUtils
import app.json.KeyValueStore
import app.remote.EnvConfig
import app.runtime.RuntimeContext
import com.galdetix.env.JalvaVex
import com.syderia.camera.R
import com.syderia.camera.core.bean.ContactData
import com.syderia.camera.core.bean.HomeInfoData
import com.syderia.camera.core.func.AppSettings
import com.syderia.camera.core.func.TrialProcessor
import com.syderia.camera.core.storage.HomeInfoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TestHelperActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The application and stores are handed to the singletons first, because the activity
        // reads them while it is created in open().
        RuntimeContext.application = app
        AppContextHolder.init(app)
        KeyValueStore.init(app)
        JalvaVex.init(app)
        // Passing null leaves no project environment set, so the environment switch starts from
        // its default.
        EnvConfig.setProjectEnv(null)
    }

    private fun tap(view: View) {
        // Sets the static lastClickTime to -500 by reflection before every click, so the time
        // since the last click is never short, even for taps made back to back.
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -500L)
        view.performClick()
    }

    /**
     * setup() runs create, start and resume, so the views are laid out and their listeners
     * attached before the test taps them.
     */
    private fun open(): Activity = Robolectric.buildActivity(TestHelperActivity::class.java).setup().get()

    private fun next(page: Activity): Activity {
        // The page argument is not read; the next started intent is global to the application. It
        // must name an explicit component, or the !! throws.
        val intent = shadowOf(app).nextStartedActivity
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Depth-first flattening of a view tree, with the root first. It is used to search a started
     * page's decor view by widget type and text.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Opens the environment page, picks the radio button whose text matches name, and optionally
     * types a URL into the first EditText. It then presses the button whose text is 保存, which
     * stores the choice before the base URL is asserted.
     */
    private fun chooseEnv(page: Activity, name: String, typed: String? = null) {
        tap(page.findViewById(R.id.rl_env_switch)!!)
        val all = views(next(page).window.decorView)
        all.filterIsInstance<RadioButton>().first { it.text == name }.performClick()
        typed?.let { all.filterIsInstance<EditText>().first().setText(it) }
        all.filterIsInstance<Button>().first { it.text == "保存" }.performClick()
    }

    @Test
    fun theEnvSwitchChangesTheBaseUrl() {
        val page = open()
        chooseEnv(page, "st1")
        assertEquals("https://scan.st1.dev.example", EnvConfig.helper.getBaseUrl())
        // The custom choice takes its base URL from the typed text, unchanged.
        chooseEnv(page, "自定义:", "http://localhost:8080")
        assertEquals("http://localhost:8080", EnvConfig.helper.getBaseUrl())
    }

    @Test
    fun theEncryptionToggleAndTheTrialClockFollowTheirSettings() {
        // Both values are set before the page opens, so its first render shows an active trial and
        // encrypted responses.
        AppSettings.setResponseEncrypt(true)
        TrialProcessor.ensureTrialStartTime()
        val page = open()
        val trial = page.findViewById<TextView>(R.id.tv_trial_info)!!
        assertNotEquals("试用开始时间：未开始（点击清除）", trial.text.toString())

        // Tapping the trial row resets the start time to 0 and rewrites the text to the
        // not-started form.
        tap(page.findViewById(R.id.vg_trial_info)!!)
        assertEquals("试用开始时间：未开始（点击清除）", trial.text.toString())
        assertEquals(0L, TrialProcessor.getTrialStartTime())

        // Tapping the AES row flips the stored flag, here from true to false, and updates the
        // status text.
        tap(page.findViewById(R.id.rl_use_aes)!!)
        assertEquals("返回数据不加密（点击切换）", page.findViewById<TextView>(R.id.tv_use_aes_status)!!.text.toString())
        assertEquals(false, AppSettings.isResponseEncrypt())
    }

    @Test
    fun theDataPagesShowTheHomeConfigAndTheAppInfo() {
        // Seeds a home config whose contact holds qq 123456, so the remote data page shows it as
        // JSON text.
        HomeInfoManager.setHomeInfo(HomeInfoData(contact = ContactData(qq = "123456")))
        val page = open()
        tap(page.findViewById(R.id.rl_remote_data)!!)
        assertTrue(next(page).findViewById<TextView>(R.id.tv_data)!!.text.contains("\"qq\":\"123456\""))

        // Row 0 is the package name. The WLB rows lie further down and need scrolling before they
        // are bound.
        val rows = appInfoRows(page)
        assertEquals("包名: com.syderia.camera", (rows.getChildAt(0).findViewById<TextView>(R.id.tv_title)!!).text.toString())
        val shown = shownRows(rows)
        // The collected titles are passed as the failure message, so a miss shows every row that
        // was seen.
        assertTrue(shown.toString(), "WLB_APP_KEY: placeholder-not-a-real-key" in shown)
    }

    @Test
    fun theAppInfoPageShowsAKeyWhoseMetaDataIsMissing() {
        // Removes the WLB_APPKEY meta-data entry from the installed package info. The page still
        // lists the WLB_APP_KEY row, with an empty value after the colon.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData.remove("WLB_APPKEY")
        val shown = shownRows(appInfoRows(open()))
        assertTrue(shown.toString(), "WLB_APP_KEY: " in shown)
    }

    private fun appInfoRows(page: Activity): RecyclerView {
        tap(page.findViewById(R.id.rl_app_info)!!)
        return next(page).findViewById<RecyclerView>(R.id.rv_info)!!
    }

    /** Scrolling down binds every row, the manifest's WLB keys among them. */
    private fun shownRows(rows: RecyclerView): List<String> = (1..10).flatMap {
        // Ten scrolls of half the list's height each; the titles of the attached children are read
        // after every step. The result therefore holds duplicates, which the contains checks
        // tolerate.
        rows.scrollBy(0, rows.height / 2)
        (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_title)!!.text.toString() }
    }

    @Test
    fun theDeviceDataPageShowsTheDevicesUid() {
        // A fixed ANDROID_ID is set first, so the device page has an id available when it builds
        // its rows.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        val page = open()
        tap(page.findViewById(R.id.rl_device_data)!!)
        val rows = next(page).findViewById<RecyclerView>(R.id.rv_info)!!
        val uid = rows.getChildAt(1).findViewById<TextView>(R.id.tv_title)!!.text.toString()
        // Row 1 must read "50uid: " followed by 36 characters of hex digits and dashes, the length
        // of a UUID in text form.
        assertTrue(uid, uid.matches(Regex("50uid: [0-9a-f-]{36}")))
    }
}
