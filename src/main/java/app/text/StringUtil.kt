/*
 * Java-callable null-safe emptiness checks built on Kotlin's isNullOrEmpty and isNullOrBlank.
 */
package app.text

object StringUtil {

    /**
     * True for null or zero length; " " is not empty.
     */
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    /** True when null, empty or whitespace only. */
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()
}
