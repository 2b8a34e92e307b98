package app.watermark.nav

import app.json.DateFormatter

class TimePeriod {
    companion object {
        /**
         * 获取时间段
         * @param hour 当前时刻
         * @return 某个时间段的描述
         */
        fun getPeriodOfDay(hour: Int): String {
            // 只支持24小时制
            require(!(hour < 0 || hour > 23)) { return "" }
            // Reached only for hours 0 to 23. An out-of-range hour has already returned "" because
            // the return inside require's inline lambda exits the function.
            return if (hour < 5) { // 凌晨是0点到4点
                "凌晨"
            } else if (hour < 10) { // 早晨是5点到9点
                "早晨"
            } else if (hour < 14) { // 中午是10点到13点
                "中午"
            } else if (hour < 16) { // 下午是14点到15点
                "下午"
            } else { // 晚上是16点到23点
                "晚上"
            }
        }

        /**
         * 获取某个时刻的具体时间段
         * @param millis 某个时刻的毫秒值
         * @return 某个时间段的描述
         */
        fun getPeriodOfDay(millis: Long): String {
            val hour: Int = DateFormatter.hourOf(millis)
            return getPeriodOfDay(hour)
        }

        /**
         * 获取某个时刻的具体时间段
         * @param time 某个时刻
         * @param format 时刻格式
         * @return 某个时间段的描述
         */
        fun getPeriodOfDay(time: String, format: String): String {
            // The parsed time goes through the millis overload, so both overloads share the same
            // hour boundaries.
            val date = DateFormatter.parseToMillis(time, format)
            return getPeriodOfDay(date)
        }
    }
}
