// Waits here, outside the compiled tests, until com/syderia/camera/core/func/Location.kt compiles:
// every template class reads Location, so until then they stay on the left-out list. Then it moves
// to src/test/java/app/editor/ unchanged.
package app.editor

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import app.json.DateFormatter
import app.json.KeyValueStore
import app.runtime.RuntimeContext
import app.watermark2.RecentlyUsedTemplates
import app.watermark2.TimeDateTicker
import com.syderia.camera.R
import com.syderia.camera.core.func.RecentlyUsedData
import com.syderia.camera.core.repo.data.TemplateType
import com.syderia.camera.core.ui.widget.template.BaseTemplateWidget
import com.syderia.camera.core.ui.widget.template.ITemplateWidget
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import template.factory.TemplateWidgetFactory

// The catalogue reads the stored recent list once, on first use: its test runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class TemplatesTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test so that RuntimeContext and KeyValueStore point at this test's
     * application before any template or store is touched.
     */
    @Before
    fun setUp() {
        RuntimeContext.application = app
        KeyValueStore.init(app)
    }

    /**
     * The name starts with 'c', so under NAME_ASCENDING it sorts ahead of the tests starting with
     * e, r and w.
     */
    @Test
    fun catalogueListsFiveCategoriesAfterTheRecentOnes() {
        // Stored before the catalogue is first read: its init puts them first.
        val stored = listOf(RecentlyUsedData("常用", "XCPZ1"), RecentlyUsedData("新年特辑", "NEW_YEAR_3"))
        // The recent list is stored as Gson JSON under store main, key key_recently_used, the same
        // key the recent-list test clears.
        KeyValueStore.putString("main", "key_recently_used", Gson().toJson(stored))

        val categories = TemplateCatalog.categories
        assertEquals(
            listOf("最新使用", "常用", "巡检执勤", "工作记录", "考勤记录", "新年特辑"),
            categories.map { it.category }
        )
        // The recent category keeps the stored order, XCPZ1 then NEW_YEAR_3.
        assertEquals(listOf(TemplateType.XCPZ1, TemplateType.NEW_YEAR_3), categories[0].templates.map { it.type })
        // The per-category sizes 16 + 23 + 21 + 7 + 20 add up to the 87 checked below.
        assertEquals(listOf(16, 23, 21, 7, 20), categories.drop(1).map { it.templates.size })
        // The five categories hold every type once.
        assertEquals(TemplateType.values().toSet(), categories.drop(1).flatMap { it.templates.map { t -> t.type } }.toSet())
        // The sum is checked apart from the set, because the set alone would not catch a type
        // listed in two categories.
        assertEquals(87, categories.drop(1).sumOf { it.templates.size })

        // An edited template replaces the one of its type in its category.
        val edited = TemplateFactory.createTemplate(TemplateType.KQDK).also { it.title = "签到" }
        TemplateCatalog.replaceInCategory(edited, "考勤记录")
        // Only the title differs, and single fails on two matches, so this shows the edit took the
        // old entry's place rather than being added beside it.
        assertEquals("签到", TemplateCatalog.getTemplatesByCategory("考勤记录").single { it.type == TemplateType.KQDK }.title)
    }

    @Test
    fun everyTypeCreatesItsDataItemsAndAWidgetThatBinds() {
        // Each type must get through createTemplate, buildEditItems, createWidget and refresh in
        // turn.
        TemplateType.values().forEach { type ->
            val data = TemplateFactory.createTemplate(type)
            assertEquals(type, data.type)
            data.buildEditItems()
            val widget = TemplateWidgetFactory.createWidget(data, app) as BaseTemplateWidget
            widget.refresh()
            // The type's name is the failure message, so a broken type is named in the report.
            assertTrue(type.name, widget.childCount == 1)
        }
    }

    @Test
    fun editItemsFollowWhatEachTemplateShows() {
        // labels maps a fresh template's edit items to their editLabel in order, so each list
        // fixes both which fields a template offers and their order.
        fun labels(type: TemplateType) = TemplateFactory.createTemplate(type).buildEditItems().map { it.editLabel }
        assertEquals(listOf("日期", "时间", "地点", "经纬度", "天气", "备注"), labels(TemplateType.NORMAL3))
        assertEquals(listOf("日期", "时间", "设备名称", "巡检人"), labels(TemplateType.SBXJ))
        assertEquals(listOf("地点", "记录人", "巡检类型", "物业单位", "小区名称"), labels(TemplateType.XJZQ5))
        assertEquals(listOf("时间", "地点"), labels(TemplateType.DK3))
        // NEW_YEAR_1 offers no editable fields, so its list is empty.
        assertEquals(emptyList<String>(), labels(TemplateType.NEW_YEAR_1))
    }

    @Test
    fun recentListKeepsTenNewestFirstWithoutRepeats() {
        // Cleared first, so only the adds below make up the list, whatever the catalogue test
        // stored.
        KeyValueStore.remove("main", "key_recently_used")
        val types = TemplateType.values().take(12)
        types.forEach { RecentlyUsedTemplates.addRecent("常用", TemplateFactory.createTemplate(it)) }
        // Twelve distinct types and then types[5] again, so the list must both drop the oldest and
        // move a repeat to the front.
        RecentlyUsedTemplates.addRecent("常用", TemplateFactory.createTemplate(types[5]))

        // Adds 0 to 11 leave 11 down to 2, newest first. Re-adding 5 lifts it to the front and
        // drops its old place, giving 5, 11, 10, 9, 8, 7, 6, 4, 3, 2.
        val expected = listOf(types[5]) + types.drop(2).reversed().filter { it != types[5] }
        // Kept in the store, as the next start reads it.
        assertEquals(expected, RecentlyUsedTemplates.getRecentTypes())
        assertEquals(types[5], RecentlyUsedTemplates.getLastType())
        // Read through the catalogue as well, so its recent category must match the store: the
        // same ten types, newest first.
        val recent = TemplateCatalog.categories[0]
        assertEquals("最新使用", recent.category)
        assertEquals(types[5], recent.templates[0].type)
        assertEquals(10, recent.templates.size)
        assertEquals(10, recent.templates.map { it.type }.distinct().size)
    }

    @Test
    fun widgetShowsTheCachedPlaceAndTheEditsOnEachTick() {
        // The cache is filled before the widget is made, so the first bind already shows the
        // place, coordinates, weather and fixed record time.
        LocationWeatherCache.setAddress("杭州市西湖区")
        LocationWeatherCache.setCoordinates("120.1", "30.2")
        LocationWeatherCache.setWeather("晴 25°C", true)
        val time = 1_700_000_000_000L
        LocationWeatherCache.setRecordTime(time)
        val data = TemplateFactory.createTemplate(TemplateType.NORMAL3)
        val widget = TemplateWidgetFactory.createWidget(data, app) as BaseTemplateWidget
        fun text(id: Int) = widget.findViewById<TextView>(id)!!.text.toString()

        assertTrue(text(R.id.tv_location), text(R.id.tv_location).contains("杭州市西湖区"))
        // The two coordinates show joined by a comma, in the order passed to setCoordinates.
        assertTrue(text(R.id.tv_long_lat), text(R.id.tv_long_lat).contains("120.1,30.2"))
        assertTrue(text(R.id.tv_weather), text(R.id.tv_weather).contains("晴 25°C"))
        // The expected time goes through DateFormatter too, so the check holds in any host time
        // zone.
        assertEquals(DateFormatter.format(time, "HH:mm"), text(R.id.tv_time))

        // An edit shows on the ticker's next refresh.
        data.remark.updateValue("设备巡检完成")
        // Robolectric's main looper runs nothing queued until idle, so the remark can only appear
        // through the refresh queued by the ticker while the widget is shown.
        widget.onShown()
        TimeDateTicker.scheduleUpdate()
        shadowOf(Looper.getMainLooper()).idle()
        widget.onHidden()
        assertTrue(text(R.id.tv_remark), text(R.id.tv_remark).contains("设备巡检完成"))
    }

    @Test
    fun widgetKeepsItsScaleAcrossARefreshAndSnapshots() {
        // A real activity gives the widget a window. setContentView plus idle then runs layout, so
        // the widget gets the width and height the snapshot needs.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val data = TemplateFactory.createTemplate(TemplateType.NEW_YEAR_1).also { it.scale = 2f }
        val widget = TemplateWidgetFactory.createWidget(data, activity) as BaseTemplateWidget
        activity.setContentView(widget)
        shadowOf(Looper.getMainLooper()).idle()
        val image = widget.findViewById<ImageView>(R.id.iv_image)!!
        // scaled is the image width after layout at scale 2.
        val scaled = image.layoutParams.width

        widget.refresh()
        shadowOf(Looper.getMainLooper()).idle()
        // refresh must keep the scaled width rather than fall back to the unscaled one.
        assertEquals(scaled, image.layoutParams.width)
        // An unscaled widget of the same type must have a narrower image, which shows the scale
        // actually took effect.
        assertTrue(scaled > TemplateWidgetFactory.createWidget(TemplateFactory.createTemplate(TemplateType.NEW_YEAR_1), app)
            .findViewById<ImageView>(R.id.iv_image)!!.layoutParams.width)
        // captureBitmap is given the laid-out size, which is only set after the activity's layout
        // pass above.
        val bitmap = ITemplateWidget.captureBitmap(widget.width, widget.height, widget)!!
        assertEquals(widget.width, bitmap.width)
    }

    @Test
    fun widgetLocationTagHiddenWhileTheScaleChangesShowsAtTheNewScale() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Location starts off, so the tag is hidden while the scale changes below.
        val data = TemplateFactory.createTemplate(TemplateType.NORMAL1).also { it.location.isOn = false }
        val widget = TemplateWidgetFactory.createWidget(data, activity) as BaseTemplateWidget
        activity.setContentView(widget)
        shadowOf(Looper.getMainLooper()).idle()
        val tag = widget.findViewById<ImageView>(R.id.iv_location_tag)!!
        // size is the tag's width at the template's starting scale, before the scale is doubled.
        val size = tag.layoutParams.width

        data.scale = 2f
        widget.refresh()
        shadowOf(Looper.getMainLooper()).idle()
        data.location.isOn = true
        widget.refresh()
        shadowOf(Looper.getMainLooper()).idle()
        // Both the layout params and the laid-out width must double, so the hidden tag was resized
        // and laid out again once shown.
        assertEquals(size * 2, tag.layoutParams.width)
        assertEquals(size * 2, tag.width)
    }
}
