/*
 * Checks DateFormatter's pattern formatting, weekday names, parsing and hour lookup against one
 * fixed local time built with Calendar.
 */
package app.json

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DateFormatterTest {

    // 2024-03-05 09:07:08, a Tuesday, in the local time zone
    private val millis = Calendar.getInstance().apply {
        // clear zeroes every field first, including milliseconds, so the instant is exactly
        // 09:07:08.000.
        clear()
        set(2024, Calendar.MARCH, 5, 9, 7, 8)
    }.timeInMillis

    @Test
    fun templatePatternsFormatTheLocalTime() {
        assertEquals("2024-03-05", DateFormatter.format(millis, "yyyy-MM-dd"))
        assertEquals("2024.03.05", DateFormatter.format(millis, "yyyy.MM.dd"))
        assertEquals("09:07", DateFormatter.format(millis, "HH:mm"))
        assertEquals("09:07:08", DateFormatter.format(millis, "HH:mm:ss"))
    }

    @Test
    fun weekdayFollowsThePrefix() {
        assertEquals("星期二", DateFormatter.formatWeekday(millis, "星期"))
        // Five days after the Tuesday is a Sunday, so both the day and the prefix change in the
        // expected text.
        assertEquals("周日", DateFormatter.formatWeekday(millis + 5 * 24 * 3600_000L, "周"))
    }

    @Test
    fun aShownDateParsesBackToItsDayAndMonth() {
        val parsed = DateFormatter.parseToMillis("2024-03-05", "yyyy-MM-dd")
        // The d and M patterns drop leading zeros, so 05 and 03 come back as 5 and 3.
        assertEquals("5", DateFormatter.format(parsed, "d"))
        assertEquals("3月", DateFormatter.format(parsed, "M月"))
    }

    @Test
    fun textThatIsNotADateParsesToZero() {
        // Text that fails to parse yields 0 instead of an exception.
        assertEquals(0L, DateFormatter.parseToMillis("点击编辑内容", "yyyy-MM-dd"))
    }

    @Test
    fun hourOfIsTheLocalHour() {
        assertEquals(9, DateFormatter.hourOf(millis))
    }
}
