/*
 * Parses an integer leniently; spaces are not trimmed, so " 7" gives def.
 */
package app.number

object NumberUtil {

    /**
     * The integer in [value], or [def] when it is null or not a number.
     */
    @JvmStatic
    fun parseInt(value: String?, def: Int): Int = value?.toIntOrNull() ?: def
}
