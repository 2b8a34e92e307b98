// Stands in for the date-time picker library (com.loper7.date_time_picker): a wheel date and time picker.
package com.loper7.date_time_picker

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.loper7.date_time_picker.controller.DateTimeInterface
import com.loper7.date_time_picker.ext.getMaxDayInMonth
import com.loper7.date_time_picker.number_picker.NumberPicker
import java.util.Calendar

/**
 * One wheel per shown field (types: 0 year, 1 month, 2 day, 3 hour, 4 minute, 5 second), each
 * followed by its label. The time stays between the minimum and the maximum; every change is
 * reported in epoch milliseconds.
 */
class DateTimePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), DateTimeInterface {

    private val calendar = Calendar.getInstance()
    private var minMillis = Calendar.getInstance().apply { set(1900, 0, 1, 0, 0, 0) }.timeInMillis
    private var maxMillis = Calendar.getInstance().apply { set(2100, 11, 31, 23, 59, 59) }.timeInMillis
    private var displayType = intArrayOf(YEAR, MONTH, DAY, HOUR, MIN, SECOND)
    private val labels = arrayOf("年", "月", "日", "时", "分", "秒")
    private val pickers = Array(FIELDS.size) { type -> newPicker(type) }
    private var listener: ((Long) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        build()
    }

    fun setDisplayType(types: IntArray) {
        displayType = types
        build()
    }

    fun setLabelText(
        year: String = labels[YEAR],
        month: String = labels[MONTH],
        day: String = labels[DAY],
        hour: String = labels[HOUR],
        min: String = labels[MIN],
        second: String = labels[SECOND]
    ) {
        arrayOf(year, month, day, hour, min, second).copyInto(labels)
        build()
    }

    override fun setDefaultMillisecond(time: Long) {
        calendar.timeInMillis = time
        update()
    }

    override fun setMinMillisecond(time: Long) {
        minMillis = time
        update()
    }

    override fun setMaxMillisecond(time: Long) {
        maxMillis = time
        update()
    }

    override fun setOnDateTimeChangedListener(callback: ((Long) -> Unit)?) {
        listener = callback
    }

    private fun newPicker(type: Int): NumberPicker {
        val picker = NumberPicker(context)
        if (type != YEAR) {
            picker.setFormatter(NumberPicker.Formatter { value -> if (value < 10) "0$value" else value.toString() })
        }
        picker.setOnValueChangedListener { _, _, value -> onPicked(type, value) }
        return picker
    }

    private fun build() {
        removeAllViews()
        for (type in displayType) {
            addView(pickers[type], LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            val label = TextView(context)
            label.text = labels[type]
            addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        update()
    }

    private fun onPicked(type: Int, value: Int) {
        val field = FIELDS[type]
        if (type == YEAR || type == MONTH) {
            // Keep the day within the new month: 31 January to February gives the month's last day.
            val day = calendar[Calendar.DAY_OF_MONTH]
            calendar[Calendar.DAY_OF_MONTH] = 1
            calendar[field] = if (type == MONTH) value - 1 else value
            calendar[Calendar.DAY_OF_MONTH] = minOf(day, calendar.getMaxDayInMonth())
        } else {
            calendar[field] = value
        }
        update()
        listener?.invoke(calendar.timeInMillis)
    }

    /** Brings the time within the bounds and gives every wheel the range its higher fields allow. */
    private fun update() {
        calendar.timeInMillis = calendar.timeInMillis.coerceIn(minMillis, maxOf(minMillis, maxMillis))
        val min = Calendar.getInstance().apply { timeInMillis = minMillis }
        val max = Calendar.getInstance().apply { timeInMillis = maxMillis }
        var atMin = true
        var atMax = true
        for (type in FIELDS.indices) {
            val field = FIELDS[type]
            val shift = if (type == MONTH) 1 else 0
            val low = if (atMin) min[field] else calendar.getActualMinimum(field)
            val high = if (atMax) max[field] else calendar.getActualMaximum(field)
            val picker = pickers[type]
            picker.minValue = 0
            picker.maxValue = high + shift
            picker.minValue = low + shift
            picker.value = calendar[field] + shift
            atMin = atMin && calendar[field] == min[field]
            atMax = atMax && calendar[field] == max[field]
        }
    }

    companion object {
        const val YEAR = 0
        const val MONTH = 1
        const val DAY = 2
        const val HOUR = 3
        const val MIN = 4
        const val SECOND = 5

        private val FIELDS = intArrayOf(
            Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND
        )
    }
}
