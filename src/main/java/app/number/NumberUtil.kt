package app.number

object NumberUtil {

    /**
     * The integer in [value], or 0 when it is null or not a number.
     */
    @JvmStatic
    fun parseInt(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0
}
