/*
 * Parses trimmed text to an Int and returns a default instead of throwing.
 */
package util

object NumberUtils {

    /**
     * The integer in [value], or [defaultValue] when it is null or not a number.
     */
    @JvmStatic
    fun toInt(value: String?, defaultValue: Int): Int = value?.trim()?.toIntOrNull() ?: defaultValue
}
