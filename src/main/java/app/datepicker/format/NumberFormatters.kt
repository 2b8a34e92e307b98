/*
 * Holds NumberPicker formatters that show values as zero-padded numbers or as full or three-letter
 * US-English month names. It also has integer option constants and a check that picks Chinese
 * output from a global flag or the default locale.
 */
package app.datepicker.format

import com.loper7.date_time_picker.number_picker.NumberPicker
import java.text.DateFormatSymbols
import java.util.Locale

object NumberFormatters {
    const val GLOBAL_AUTO = 0
    const val GLOBAL_ON = 1

    const val TYPE_TWO = 2
    const val TYPE_THREE = 3
    const val TYPE_FOUR = 4
    const val TYPE_FIVE = 5
    const val FORMAT_NONE = 0
    const val FORMAT_MONTH_FULL = 1

    val zeroPadFormatter = NumberPicker.Formatter { value -> value.zeroPad() }
    val fullMonthFormatter = NumberPicker.Formatter { value -> value.showMonthEN() }
    val shortMonthFormatter = NumberPicker.Formatter { value -> value.shortMonthEN() }
    const val TYPE_TWO_ALT = 2

    /**
     * Only values below 10 get a leading zero: 7 becomes "07" and 12 stays "12".
     */
    private fun Int.zeroPad(): String {
        val str = this.toString()
        return if (this < 10) "0$str" else str
    }

    //显示英文月份 从1月开始
    private fun Int.showMonthEN(): String {
        // Values outside 1..12 fall back to the plain number. Inside that range, value 3 reads
        // index 2 and gives "March".
        return if (this in 1..12) {
            val dfs = DateFormatSymbols(Locale.US)
            dfs.months.asIterable().toList()[this - 1]
        } else {
            this.toString()
        }
    }

    //显示英文月份简写 从1月开始
    private fun Int.shortMonthEN(): String {
        var monthStr = this.toString()
        if (this in 1..12) {
            val dfs = DateFormatSymbols(Locale.US)
            monthStr = dfs.months.asIterable().toList()[this - 1]
            // Cuts long names to three letters, so 9 gives "Sep". "May" is already three letters
            // and stays as it is.
            if (monthStr.length > 3) {
                monthStr = monthStr.substring(0, 3)
            }
        }
        return monthStr
    }

    fun isChineseLocale(): Boolean {
        val lang = Locale.getDefault().language
        // Matches any language code that contains "zh", ignoring case.
        return lang.contains("zh", ignoreCase = true)
    }

    /**
     * GLOBAL_ON forces Chinese and GLOBAL_AUTO follows the default locale. Any other value, such
     * as 5, gives false.
     */
    fun shouldUseChinese(global: Int): Boolean {
        return if (global == GLOBAL_ON) {
            true
        } else if (global == GLOBAL_AUTO) {
            isChineseLocale()
        } else {
            false
        }
    }
}
