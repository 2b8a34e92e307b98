/*
 * Turns a millisecond duration into Chinese day, hour and minute text.
 */
package app.json

/**
 * 时长格式化
 */
object TimeFormatUtils {

    /**
     * 毫秒时长转为 "1天2小时3分钟"，为零的单位不显示，不足一分钟为 "0分钟"
     */
    fun formatDuration(millis: Long): String {
        // Seconds are dropped: 90,061,000 ms is 1501 minutes, which gives 1天1小时1分钟.
        val totalMinutes = millis / 60_000
        val days = totalMinutes / (24 * 60)
        val hours = totalMinutes / 60 % 24
        val minutes = totalMinutes % 60
        val sb = StringBuilder()
        if (days > 0) sb.append(days).append("天")
        if (hours > 0) sb.append(hours).append("小时")
        // Zero minutes are left out once a larger unit is present, so 3,600,000 ms gives 1小时.
        if (minutes > 0 || sb.isEmpty()) sb.append(minutes).append("分钟")
        return sb.toString()
    }
}
