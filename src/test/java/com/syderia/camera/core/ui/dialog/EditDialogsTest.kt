/*
 * Opens each editing dialog on a plain Robolectric activity and checks what it shows and what its
 * callback receives. The text, longitude/latitude and altitude dialogs are checked for their
 * starting text, for reset bringing back the values they were opened with, and for completion
 * returning whatever was typed without any check. Closing returns nothing. The time and date
 * pickers are checked for their wheels and limits, and for returning the opening moment when left
 * untouched. Every tap first advances the main looper past the click debounce, and setUp resets
 * the last tap that ClickUtils keeps.
 */
package com.syderia.camera.core.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import app.dialog.AltitudeInputDialog
import app.dialog.LongLatInputDialog
import app.dialog.TextInputDialog
import app.json.ClickUtils
import app.runtime.RuntimeContext
import com.loper7.date_time_picker.DateTimePicker
import com.syderia.camera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

/** The editor's input dialogs, each opened under the name it defines, hand back their field. */
@RunWith(RobolectricTestRunner::class)
class EditDialogsTest {

    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // As MainApp does, until it builds.
        RuntimeContext.application = RuntimeEnvironment.getApplication()
        // setup() takes the activity through create, start and resume, so dialogs have a window to
        // attach to.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // ClickUtils keeps its last tap across tests, while the clock starts over in each.
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(ClickUtils, -500L)
    }

    /** A tap after the 500 ms debounce. */
    private fun Dialog.tap(id: Int) {
        // Advancing the looper moves the clock the debounce compares against. It also runs any
        // work still posted from the previous step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        requireViewById<View>(id).performClick()
    }

    /**
     * Serves EditText fields too, since EditText extends TextView.
     */
    private fun Dialog.text(id: Int) = requireViewById<TextView>(id).text.toString()

    @Test
    fun textInputShowsTitleAndValueAndReturnsTheTypedText() {
        var result: String? = null
        // showDialog returns the Dialog it shows, so its views are read directly; the callback
        // stores the value handed back.
        val dialog = TextInputDialog.showDialog(activity, "备注", "旧的") { result = it }
        assertEquals("备注", dialog.text(R.id.tv_title))
        assertEquals("旧的", dialog.text(R.id.et_input))

        dialog.requireViewById<EditText>(R.id.et_input).setText("新的")
        dialog.tap(R.id.tv_complete)

        assertEquals("新的", result)
        // Completing must also dismiss the dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun textInputClosedWithoutCompletingReturnsNothing() {
        var result: String? = null
        val dialog = TextInputDialog.showDialog(activity, "备注", "旧的") { result = it }
        dialog.requireViewById<EditText>(R.id.et_input).setText("新的")
        // Closing after an edit shows the typed text reaches the callback only through the
        // complete button.
        dialog.tap(R.id.iv_close)
        assertNull(result)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun longLatResetRestoresTheGivenPairAndAnyTextIsReturnedUnchecked() {
        var result: Pair<String, String>? = null
        val dialog = LongLatInputDialog.showDialog(activity, "116.4", "39.9") { lng, lat -> result = lng to lat }
        dialog.requireViewById<EditText>(R.id.et_longitude).setText("abc")
        // Reset throws away the typed "abc" and restores the longitude given to showDialog.
        dialog.tap(R.id.tv_reset)
        assertEquals("116.4", dialog.text(R.id.et_longitude))

        dialog.requireViewById<EditText>(R.id.et_longitude).setText("")
        dialog.requireViewById<EditText>(R.id.et_latitude).setText("北纬")
        dialog.tap(R.id.tv_complete)

        // An empty longitude and a latitude that is not a number are both passed through exactly
        // as typed.
        assertEquals("" to "北纬", result)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun altitudeResetRestoresTheGivenValueAndCompleteReturnsTheText() {
        var result: String? = null
        val dialog = AltitudeInputDialog.showDialog(activity, "50.0") { result = it }
        // The field is cleared first, so the reset has to refill it with "50.0".
        dialog.requireViewById<EditText>(R.id.et_altitude).setText("")
        dialog.tap(R.id.tv_reset)
        assertEquals("50.0", dialog.text(R.id.et_altitude))

        dialog.requireViewById<EditText>(R.id.et_altitude).setText("1200")
        dialog.tap(R.id.tv_complete)
        assertEquals("1200", result)
    }

    @Test
    fun timePickShowsHourAndMinuteUpTo2359TodayAndReturnsThePickedTime() {
        var result: Long? = null
        val opened = System.currentTimeMillis()
        val dialog = TimePickDialog.show(activity) { result = it }
        val picker = dialog.requireViewById<DateTimePicker>(R.id.dtp)
        // The picker's direct TextView children are its unit labels. Exactly the hour and minute
        // labels means only those two wheels are shown.
        assertEquals(listOf("时", "分"), (0 until picker.childCount).map { picker.getChildAt(it) }.filterIsInstance<TextView>().map { it.text.toString() })

        val max = Calendar.getInstance().apply {
            // maxMillis is private in DateTimePicker, so reflection reads the upper limit the
            // dialog set on it.
            timeInMillis = DateTimePicker::class.java.getDeclaredField("maxMillis").apply { isAccessible = true }.getLong(picker)
        }
        val today = Calendar.getInstance()
        assertEquals(today[Calendar.DAY_OF_YEAR], max[Calendar.DAY_OF_YEAR])
        assertEquals(23, max[Calendar.HOUR_OF_DAY])
        assertEquals(59, max[Calendar.MINUTE])

        dialog.tap(R.id.tv_complete)
        // Untouched wheels return the time the dialog opened at.
        assertEquals(opened.toDouble(), result!!.toDouble(), 100.0)
    }

    @Test
    fun datePickOffersTheYears1999To2099AndReturnsThePickedDay() {
        var result: Long? = null
        val opened = System.currentTimeMillis()
        val dialog = DatePickDialog.showDialog(activity) { result = it }
        val picker = dialog.requireViewById<DateTimePicker>(R.id.dtp)
        // The first NumberPicker child is taken as the year wheel, and its bounds are the years on
        // offer.
        val years = (0 until picker.childCount).map { picker.getChildAt(it) }.filterIsInstance<NumberPicker>().first()
        assertEquals(1999, years.minValue)
        assertEquals(2099, years.maxValue)

        dialog.tap(R.id.tv_complete)
        // Untouched wheels return the time the dialog opened at.
        assertEquals(opened.toDouble(), result!!.toDouble(), 100.0)
        assertFalse(dialog.isShowing)
    }
}
