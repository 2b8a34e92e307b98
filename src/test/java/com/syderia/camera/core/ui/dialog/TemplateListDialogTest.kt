/*
 * Shows TemplateListDialog for the third template of the second catalog category, then checks its
 * tabs, its thumbnail grid and what a tap does. setUp prepares what the dialog relies on: the
 * runtime application, the key-value store, the Location singleton with location permissions
 * granted and GPS enabled, and a reset click debounce. Tapping another thumbnail must call the
 * pick callback, close the dialog and start one GPS request without a toast. Tapping the selected
 * thumbnail must call the edit callback instead.
 */
package com.syderia.camera.core.ui.dialog

import android.Manifest
import android.app.Application
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.editor.TemplateCatalog
import app.json.ClickUtils
import app.json.KeyValueStore
import app.runtime.RuntimeContext
import com.google.android.material.tabs.TabLayout
import com.syderia.camera.R
import com.syderia.camera.core.func.Location
import com.syderia.camera.core.repo.data.TemplateData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Choosing a template: one tab a category, the selected template masked; a tap selects or edits. */
@RunWith(RobolectricTestRunner::class)
class TemplateListDialogTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var activity: FragmentActivity
    /**
     * Read from TemplateCatalog on each access. Index 1 makes the expected tab position 1, and
     * template 2 is the one expected under the mask.
     */
    private val category get() = TemplateCatalog.categories[1]
    private val selected get() = category.templates[2]
    /**
     * Filled by the two callbacks passed to show; each tap test expects exactly one of them to be
     * set.
     */
    private var picked: Pair<TemplateData, String>? = null
    private var edited: Pair<TemplateData, String>? = null

    @Before
    fun setUp() {
        // As MainApp does, until it builds.
        RuntimeContext.application = app
        KeyValueStore.init(app)
        Location.getInstance().init(app)
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(ClickUtils, -500L)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // GPS has to be enabled for the location request counted after a pick.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The theme is set before setup(), so the dialog's Material views such as TabLayout
        // inflate under an app theme.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        TemplateListDialog.show(activity, selected, category.category, { t, c -> picked = t to c }, { t, c -> edited = t to c })
        // Lets the dialog's fragment transaction commit and its pager lay out the first page.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /**
     * Null once the dialog is dismissed, which the tap tests check.
     */
    private fun dialog() = activity.supportFragmentManager.findFragmentByTag("TemplateListDialog") as TemplateListDialog?

    /** The shown page's thumbnails, by their position in the category. */
    private fun thumbnails(): Map<Int, View> {
        // ViewPager2's FragmentStateAdapter tags each page "f" plus its item id, so "f1" is the
        // page of tab 1.
        val page = dialog()!!.childFragmentManager.findFragmentByTag("f1")!!
        val grid = page.requireView().requireViewById<RecyclerView>(R.id.rv_thumbnails)
        // Only laid-out children are mapped, keyed by adapter position, so positions off screen
        // are simply absent.
        return (0 until grid.childCount).map { grid.getChildAt(it) }.associateBy { grid.getChildAdapterPosition(it) }
    }

    @Test
    fun opensOnTheSelectedCategoryWithTheSelectedTemplateMasked() {
        val tabs = dialog()!!.requireView().requireViewById<TabLayout>(R.id.tl_category)
        assertEquals(TemplateCatalog.categories.map { it.category }, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(1, tabs.selectedTabPosition)

        val shown = thumbnails()
        // Position 2 must be laid out, or the mask check below would say nothing about the
        // selected template.
        assertTrue(shown.containsKey(2))
        shown.forEach { (position, view) ->
            val template = category.templates[position]
            assertEquals(template.name, view.requireViewById<TextView>(R.id.tv_name).text.toString())
            val masked = view.requireViewById<View>(R.id.vg_mask).visibility == View.VISIBLE
            // The mask follows the template type, so every template sharing the selected one's
            // type must be masked, not only position 2.
            assertEquals(template.type == selected.type, masked)
        }
    }

    @Test
    fun tappingAnotherSelectsItAndLocatesSilently() {
        thumbnails().getValue(0).requireViewById<View>(R.id.vg_thumbnail_root).performClick()
        idle()

        assertEquals(category.templates[0] to category.category, picked)
        assertNull(edited)
        assertNull(dialog())
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        // Exactly one legacy GPS request shows the pick started a location fix.
        assertEquals(1, manager.getLegacyLocationRequests(LocationManager.GPS_PROVIDER).size)
        // No toast means the location was taken silently.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tappingTheSelectedOneOpensTheEditor() {
        thumbnails().getValue(2).requireViewById<View>(R.id.vg_thumbnail_root).performClick()
        idle()

        assertEquals(selected to category.category, edited)
        assertNull(picked)
        assertNull(dialog())
    }
}
