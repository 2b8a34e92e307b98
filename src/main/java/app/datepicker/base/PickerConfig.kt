/*
 * Declares an abstract picker configuration over DateTimeInterface, with chainable withGlobal,
 * withPicker and reset calls that each return a PickerConfig, plus a shared helper that counts a
 * month's days.
 */
package app.datepicker.base

import com.loper7.date_time_picker.controller.DateTimeInterface
import com.loper7.date_time_picker.ext.getMaxDayInMonth
import com.loper7.date_time_picker.number_picker.NumberPicker
import java.util.Calendar

abstract class PickerConfig : DateTimeInterface {
    abstract fun withGlobal(global: Int): PickerConfig
    abstract fun withPicker(type: Int, picker: NumberPicker?): PickerConfig
    abstract fun reset(): PickerConfig

    /**
     * 获取天数最大，通过年月
     * @param year 年
     * @param month 月，从0开始
     * @return 此月最大的天数
     */
    fun getMaxDayOfMonth(year: Int?, month: Int?): Int {
        return try {
            // A null or non-positive year, or a null or negative month, returns 0. The month is
            // zero-based, so month 1 means February.
            if (year != null && month != null && year > 0 && month >= 0) {
                val calendar = Calendar.getInstance()
                // Clearing drops today's fields, so a current day such as 31 cannot roll the
                // chosen month forward into the next one.
                calendar.clear()
                calendar[Calendar.YEAR] = year
                calendar[Calendar.MONTH] = month
                calendar.getMaxDayInMonth()
            } else {
                0
            }
        } catch (e: Exception) {
            // Any exception also yields 0, so callers must read 0 as "no result".
            0
        }
    }
}
