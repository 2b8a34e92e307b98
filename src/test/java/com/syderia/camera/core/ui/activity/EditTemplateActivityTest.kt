/*
 * Drives the template editor on Robolectric. Each test opens the editor on a template made from a
 * catalog entry's type, taps rows, dialogs and buttons, and then reads the result from the
 * editor's view model or from the home view model made in setUp. That anonymous
 * SelTemplateViewModel receives a saved edit, and tearDown unregisters its events. The location
 * tests also start a stub server, grant location permissions, choose which providers are on and
 * give the geocoder a fixed address. awaitAnswer then polls in real time until the weather reply
 * arrives.
 */
package com.syderia.camera.core.ui.activity

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.LocationGuideDialog
import app.dialog.TextInputDialog
import app.editor.TemplateCatalog
import app.editor.TemplateFactory
import app.json.ClickUtils
import app.json.KeyValueStore
import app.remote.EnvConfig
import app.runtime.RuntimeContext
import backend.StubServer
import com.google.gson.JsonParser
import com.syderia.camera.R
import com.syderia.camera.core.func.Location
import com.syderia.camera.core.route.RouteNavigator
import com.syderia.camera.core.repo.data.ContentItem
import com.syderia.camera.core.repo.data.EditMode
import com.syderia.camera.core.repo.data.TemplateData
import com.syderia.camera.core.repo.data.WeatherContentItem
import com.syderia.camera.core.ui.adapter.EditTemplateAdapter
import com.syderia.camera.core.ui.viewmodel.SelTemplateViewModel
import com.syderia.camera.core.ui.widget.template.BaseTemplateWidget
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.tencent.map.geolocation.TencentLocationManager
import java.time.Duration
import java.util.Locale

/** The editor gets the template and its category; a saved edit comes back to the screen it came from. */
@RunWith(RobolectricTestRunner::class)
class EditTemplateActivityTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /** The screen the editor was opened from (the home screen's view model is one). */
    private lateinit var home: SelTemplateViewModel
    /** The first category holding a template with a text field, and that template. */
    private val category get() = TemplateCatalog.categories.first { c -> c.templates.any { hasTextField(it) } }
    /**
     * Both getters are evaluated on every read, so they follow the catalog as it is at that
     * moment; first throws NoSuchElementException when no template has a text field.
     */
    private val template get() = category.templates.first { hasTextField(it) }

    private fun hasTextField(t: TemplateData) = t.buildEditItems().any { isTextField(it) }

    /** A free text field (the weather is typed too, but it stays in the shared cache). */
    private fun isTextField(item: ContentItem) = item.editMode == EditMode.INPUT && item !is WeatherContentItem
    private lateinit var activity: EditTemplateActivity

    @Before
    fun setUp() {
        // As MainApp does, until it builds.
        RuntimeContext.application = app
        KeyValueStore.init(app)
        RouteNavigator.init(app)
        // Writes the object's private lastClickTime back to -500 by reflection, so the click
        // throttle does not compare against a later time left over from the previous test.
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(ClickUtils, -500L)
        // Created anew for each test, so the template and category it receives start unset;
        // leavingWithoutSavingSendsNothingBack depends on that.
        home = object : SelTemplateViewModel() {}
    }

    /** Opens the editor on a fresh copy of [template], as the screens hand one over. */
    private fun open(template: TemplateData) {
        // The editor receives what TemplateFactory.createTemplate builds for the template's type,
        // not the catalog's object, together with the category name.
        val intent = Intent(app, EditTemplateActivity::class.java)
            .putExtra("data", TemplateFactory.createTemplate(template.type))
            .putExtra("category", category.category)
        activity = Robolectric.buildActivity(EditTemplateActivity::class.java, intent).setup().get()
        idle()
    }

    @After
    fun tearDown() = home.unregisterEvents()

    /**
     * Advances the paused looper clock by 600 ms and runs every task that falls due, so delayed
     * posts run before the next step.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    private fun tap(view: View) {
        idle()
        view.performClick()
        idle()
    }

    /** Types [text] into the first text field of the list. Returns its position. */
    private fun editFirstTextField(text: String): Int {
        val list = activity.requireViewById<RecyclerView>(R.id.rv_edit_list)
        val position = (list.adapter as EditTemplateAdapter).items.indexOfFirst { isTextField(it) }
        // RecyclerView binds holders only for rows on screen, and findViewHolderForAdapterPosition
        // returns null for the others, so the list scrolls and idles before the lookup.
        list.scrollToPosition(position)
        idle()
        tap(list.findViewHolderForAdapterPosition(position)!!.itemView.requireViewById<View>(R.id.vg_item_root))
        val input = ShadowDialog.getLatestDialog() as TextInputDialog
        input.requireViewById<EditText>(R.id.et_input).setText(text)
        tap(input.requireViewById<View>(R.id.tv_complete))
        return position
    }

    @Test
    fun showsTheTemplateAndItsFieldsAndASavedEditReachesTheScreenItCameFrom() {
        open(template)
        assertEquals("编辑模板", activity.requireViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(1, activity.requireViewById<FrameLayout>(R.id.fl_template_container).childCount)
        val list = activity.requireViewById<RecyclerView>(R.id.rv_edit_list)
        assertEquals(template.buildEditItems().size, list.adapter!!.itemCount)

        val position = editFirstTextField("一号楼巡检")
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        assertEquals("一号楼巡检", row.requireViewById<TextView>(R.id.tv_value).text.toString())
        // The big-size control is what sets the 1.4 scale that is checked below, both on the saved
        // template and under the key-value store's scale key.
        tap(activity.requireViewById<View>(R.id.tv_big_size))
        tap(activity.requireViewById<View>(R.id.btn_save))

        assertTrue(activity.isFinishing)
        assertEquals(category.category, home.curCategory)
        val saved = home.getCurrentTemplate()!!
        // The same position indexes the saved copy's edit items, so the editor must keep the item
        // order from the original list.
        assertEquals("一号楼巡检", saved.buildEditItems()[position].gainValue())
        assertEquals(1.4f, saved.scale)
        assertEquals(1.4f, KeyValueStore.getFloat(BaseTemplateWidget.KEY_SCALE_CACHE, 1f))
    }

    @Test
    fun leavingWithoutSavingSendsNothingBack() {
        open(template)
        editFirstTextField("不保存")
        // Back instead of save: nothing reaches home, and the scale key still reads its default of
        // 1.
        tap(activity.requireViewById<View>(R.id.iv_back))

        assertTrue(activity.isFinishing)
        assertNull(home.getCurrentTemplate())
        assertEquals(1f, KeyValueStore.getFloat(BaseTemplateWidget.KEY_SCALE_CACHE, 1f))
    }

    @Test
    fun aRowReboundToAFixedItemSwitchesNothing() {
        open(template)
        val list = activity.requireViewById<RecyclerView>(R.id.rv_edit_list)
        val adapter = list.adapter as EditTemplateAdapter
        val switchable = adapter.items.indexOfFirst { it.canOff }
        list.scrollToPosition(switchable)
        idle()
        val row = list.findViewHolderForAdapterPosition(switchable)!!
        // As the list does when it reuses the row for another item.
        adapter.onBindViewHolder(row, adapter.items.indexOfFirst { !it.canOff })
        val switch = row.itemView.requireViewById<View>(R.id.iv_switch)
        tap(switch)

        assertTrue(switch.isSelected)
        assertTrue(adapter.items[switchable].isOn)
    }

    /** Opens a template that has an address row and taps its auto-locate, with location services [on] or off, fixed at [lng], [lat]. */
    private fun locate(server: StubServer, on: Boolean = true, lng: Double = 116.4, lat: Double = 39.9): TemplateData {
        EnvConfig.setProjectEnv(server.baseUrl)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // Only GPS follows on, and the network provider is always disabled, so a fix can come only
        // from simulateLocation on GPS.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on)
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        // As MainApp does.
        Location.getInstance().init(app)
        val locator = TencentLocationManager.getInstance(app)
        // Reaches the locator's private geocoder by reflection and makes it answer every lookup
        // with one fixed address line, whatever the coordinates.
        val geocoder = locator.javaClass.getDeclaredField("geocoder").apply { isAccessible = true }.get(locator) as Geocoder
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.CHINA).apply { setAddressLine(0, "北京市东城区景山前街4号") }))
        open(TemplateCatalog.categories.flatMap { it.templates }.first { t -> t.buildEditItems().any { it.editMode == EditMode.LOCATE } })

        val list = activity.requireViewById<RecyclerView>(R.id.rv_edit_list)
        val position = (list.adapter as EditTemplateAdapter).items.indexOfFirst { it.editMode == EditMode.LOCATE }
        list.scrollToPosition(position)
        idle()
        tap(list.findViewHolderForAdapterPosition(position)!!.itemView.requireViewById<View>(R.id.tv_locate))
        if (on) {
            shadowOf(manager).simulateLocation(android.location.Location(LocationManager.GPS_PROVIDER).apply {
                longitude = lng
                latitude = lat
                // Altitude 43.5 is read back later as the text "43.5"; the default longitude 116.4
                // and latitude 39.9 give the stub's weather key "116.4,39.9". With on set to
                // false, no fix is ever sent.
                altitude = 43.5
            })
        }
        // The tests poll fields of this object while the replies arrive, so they depend on it
        // being the template that the editor keeps updating.
        return activity.viewModel.getCurrentTemplate()!!
    }

    private val manager get() = app.getSystemService(LocationManager::class.java)

    /** Lets the weather request answer (bounded). */
    private fun awaitAnswer(done: () -> Boolean) {
        // 5_000_000_000 ns is five seconds of real time. The check runs before each idle, so a
        // condition that is already met returns at once; a timeout returns silently and leaves the
        // assertions to report.
        val deadline = System.nanoTime() + 5_000_000_000
        while (!done() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun autoLocateFillsTheAddressAndTheWeatherFromTheServer() {
        val server = StubServer().start()
        try {
            server.weather["116.4,39.9"] =
                JsonParser.parseString("""{"weather":"晴","temperature":25,"windDirection":"东风","windLevel":3}""").asJsonObject
            val edited = locate(server)
            // The stub's fields are expected to be joined as weather, temperature with °C, wind
            // direction and wind level: 晴, 25, 东风 and 3 give 晴 25°C 东风 风力3级.
            awaitAnswer { edited.weather.gainValue() == "晴 25°C 东风 风力3级" }

            assertEquals("北京市东城区景山前街4号", edited.location.gainValue())
            assertEquals("116.4", edited.longitude.gainValue())
            assertEquals("43.5", edited.altitude.gainValue())
            assertEquals("晴 25°C 东风 风力3级", edited.weather.gainValue())
        } finally {
            server.stop()
        }
    }

    @Test
    fun aRelocateAtASecondPlaceTakesItsCoordinatesAndWeather() {
        val server = StubServer().start()
        try {
            server.weather["116.4,39.9"] = JsonParser.parseString("""{"weather":"晴"}""").asJsonObject
            // Each place has its own key; the second locate uses 121.5 and 31.2, so its weather
            // can only come from the second entry.
            server.weather["121.5,31.2"] = JsonParser.parseString("""{"weather":"小雨"}""").asJsonObject
            val first = locate(server)
            awaitAnswer { first.weather.gainValue() == "晴" }
            tap(activity.requireViewById<View>(R.id.iv_back))
            val second = locate(server, lng = 121.5, lat = 31.2)
            awaitAnswer { second.weather.gainValue() == "小雨" }

            assertEquals(listOf("121.5", "31.2", "小雨"), listOf(second.longitude, second.latitude, second.weather).map { it.gainValue() })
        } finally {
            server.stop()
        }
    }

    @Test
    fun aPlaceWithoutWeatherStillGetsItsAddressAndSaysSo() {
        val server = StubServer().start()
        try {
            val edited = locate(server)
            // No weather entry is set for "116.4,39.9", so the weather request ends in the failure
            // toast, while the geocoded address is still filled in.
            awaitAnswer { ShadowToast.getTextOfLatestToast() == "获取天气失败" }

            assertEquals("获取天气失败", ShadowToast.getTextOfLatestToast())
            assertEquals("北京市东城区景山前街4号", edited.location.gainValue())
        } finally {
            server.stop()
        }
    }

    @Test
    fun withLocationServicesOffTheGuideOpensAndNothingIsAsked() {
        val server = StubServer().start()
        try {
            locate(server, on = false)

            // With GPS off, locate sends no fix; the editor must show the location guide and must
            // not register any GPS location request.
            assertTrue(ShadowDialog.getLatestDialog() is LocationGuideDialog)
            assertTrue(shadowOf(manager).getLegacyLocationRequests(LocationManager.GPS_PROVIDER).isEmpty())
        } finally {
            server.stop()
        }
    }
}
