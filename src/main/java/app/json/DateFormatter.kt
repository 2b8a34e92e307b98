package app.json

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期时间格式化，按本地时区
 */
object DateFormatter {

    private const val DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss"

    private val WEEKDAYS = arrayOf("日", "一", "二", "三", "四", "五", "六")

    fun format(millis: Long, pattern: String = DEFAULT_PATTERN): String = format(Date(millis), pattern)

    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /**
     * 解析失败返回 0
     */
    fun parseToMillis(text: String?, pattern: String): Long {
        if (text.isNullOrEmpty()) return 0L
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).parse(text)?.time ?: 0L
        } catch (e: ParseException) {
            0L
        }
    }

    fun hourOf(millis: Long): Int = Calendar.getInstance().apply { timeInMillis = millis }.get(Calendar.HOUR_OF_DAY)

    /**
     * 前缀加星期几，如 "星期" → "星期一"，"周" → "周日"
     */
    fun formatWeekday(millis: Long, prefix: String): String {
        val day = Calendar.getInstance().apply { timeInMillis = millis }.get(Calendar.DAY_OF_WEEK)
        return prefix + WEEKDAYS[day - Calendar.SUNDAY]
    }
}
