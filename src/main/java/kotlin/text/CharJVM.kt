/*
 * Maps Kotlin's Char tests and case conversions onto java.lang.Character and String. Functions
 * that return Char use Character's single-char mappings. Functions that return String first turn
 * the char into a one-char String, so a mapping that expands to several chars keeps all of them.
 * The parameterless String forms fix Locale.ROOT, and titlecase(locale) is built from the upper-
 * and title-case functions.
 */
package kotlin.text

import java.util.Locale

/**
 * True for chars that Java ignores inside identifiers, such as most format controls.
 */
@kotlin.internal.InlineOnly
public inline fun Char.isIdentifierIgnorable(): Boolean {
    return Character.isIdentifierIgnorable(this)
}

/**
 * Checks if the [radix] is a valid radix for string and number conversion.
 */
@PublishedApi
internal fun checkRadix(radix: Int): Int {
    // Matches Character.MIN_RADIX..MAX_RADIX. Anything outside this range throws instead of being
    // passed on.
    if (radix !in 2..36) {
        throw java.lang.IllegalArgumentException("radix $radix was not in valid range ${2..36}")
    }
    return radix
}

public fun Char.digitOf(radix: Int): Int {
    // Returns -1 when the char is not a digit in this radix or the radix is out of range.
    return Character.digit(this.code, radix)
}

/**
 * Character.getType gives an int category code, which CharCategory.valueOf turns into the enum.
 */
public fun Char.category(): CharCategory {
    return CharCategory.valueOf(Character.getType(this))
}

public fun Char.directionality(): CharDirectionality {
    // getDirectionality returns a byte. An undefined char maps to -1, which valueOf must accept.
    return CharDirectionality.valueOf(Character.getDirectionality(this).toInt())
}

@kotlin.internal.InlineOnly
public inline fun Char.isDigit(): Boolean {
    return Character.isDigit(this)
}

@kotlin.internal.InlineOnly
public inline fun Char.isDefined(): Boolean {
    return Character.isDefined(this)
}

@kotlin.internal.InlineOnly
public inline fun Char.isHighSurrogate(): Boolean {
    return Character.isHighSurrogate(this)
}

@kotlin.internal.InlineOnly
public inline fun Char.isISOControl(): Boolean {
    return Character.isISOControl(this)
}

@kotlin.internal.InlineOnly
public inline fun Char.isJavaIdentifierPart(): Boolean {
    return Character.isJavaIdentifierPart(this)
}

@kotlin.internal.InlineOnly
public inline fun Char.isJavaIdentifierStart(): Boolean {
    return Character.isJavaIdentifierStart(this)
}

@kotlin.internal.InlineOnly
public inline fun Char.isLetter(): Boolean {
    return Character.isLetter(this)
}

@kotlin.internal.InlineOnly
public inline fun Char.isLowSurrogate(): Boolean {
    return Character.isLowSurrogate(this)
}

@kotlin.internal.InlineOnly
public inline fun Char.isLetterOrDigit(): Boolean {
    return Character.isLetterOrDigit(this)
}

@kotlin.internal.InlineOnly
public inline fun Char.isLowerCase(): Boolean {
    return Character.isLowerCase(this)
}

@kotlin.internal.InlineOnly
public inline fun Char.isTitleCase(): Boolean {
    return Character.isTitleCase(this)
}

public fun Char.isWhitespace(): Boolean {
    return Character.isWhitespace(this) || Character.isSpaceChar(this)
}

@kotlin.internal.InlineOnly
public inline fun Char.isUpperCase(): Boolean {
    return Character.isUpperCase(this)
}

/**
 * The result goes through a String, so it can be longer than one char: 'İ' lowercases under the
 * root locale to 'i' followed by a combining dot.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalStdlibApi::class)
@kotlin.internal.InlineOnly
public inline fun Char.lowercase(): String {
    // Locale.ROOT keeps the result independent of the device locale, for example no dotless 'ı'
    // under Turkish.
    return this.toString().lowercase(Locale.ROOT)
}

/**
 * Same mapping as lowercaseChar.
 */
@Deprecated("Use lowercaseChar() instead.", ReplaceWith("lowercaseChar()"))
@DeprecatedSinceKotlin(warningSince = "1.5")
@kotlin.internal.InlineOnly
public inline fun Char.toLowerCase(): Char {
    return Character.toLowerCase(this)
}

/**
 * One char in, one char out; 'İ' gives plain 'i' here, unlike lowercase().
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalStdlibApi::class)
@kotlin.internal.InlineOnly
public inline fun Char.lowercaseChar(): Char {
    return Character.toLowerCase(this)
}

/**
 * Follows the locale's rules: under Turkish, 'I' gives "ı" instead of "i".
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalStdlibApi::class)
public fun Char.lowercase(locale: Locale): String {
    return this.toString().lowercase(locale)
}

@SinceKotlin("1.5")
@WasExperimental(ExperimentalStdlibApi::class)
public fun Char.titlecase(locale: Locale): String {
    // Title-cases using the locale. For example, 'ß' uppercases to "SS", so the result is "Ss".
    val upperCase = uppercase(locale)
    // The length is above one only when the uppercase mapping expands the char.
    if (upperCase.length > 1) {
        if (this == '\u0149') return upperCase // keep ligature uncapitalized, ʼn
        // The first char of the expansion is kept, and the rest goes through the root lowercase().
        return upperCase[0] + upperCase.substring(1).lowercase()
    } else {
        // A locale-specific uppercase such as Turkish 'i' to 'İ' differs from the root result and
        // is kept. Otherwise Character.toTitleCase handles digraphs, for example 'ǆ' becomes 'ǅ'
        // rather than 'Ǆ'.
        if (upperCase != uppercase()) return upperCase
        return titlecaseChar().toString()
    }
}

@SinceKotlin("1.5")
@WasExperimental(ExperimentalStdlibApi::class)
@kotlin.internal.InlineOnly
public inline fun Char.titlecaseChar(): Char {
    return Character.toTitleCase(this)
}

/**
 * Root-locale rules, with possible expansion: 'ß' gives "SS".
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalStdlibApi::class)
@kotlin.internal.InlineOnly
public inline fun Char.uppercase(): String {
    return this.toString().uppercase(Locale.ROOT)
}

/**
 * Same single-char mapping as uppercaseChar.
 */
@Deprecated("Use uppercaseChar() instead.", ReplaceWith("uppercaseChar()"))
@DeprecatedSinceKotlin(warningSince = "1.5")
@kotlin.internal.InlineOnly
public inline fun Char.toUpperCase(): Char {
    return Character.toUpperCase(this)
}

/**
 * Same mapping as titlecaseChar.
 */
@Deprecated("Use titlecaseChar() instead.", ReplaceWith("titlecaseChar()"))
@DeprecatedSinceKotlin(warningSince = "1.5")
@kotlin.internal.InlineOnly
public inline fun Char.toTitleCase(): Char {
    return Character.toTitleCase(this)
}

/**
 * Returns a string representation of the object upper cased with specified [locale] rules.
 *
 * The case conversion of some characters can produce more than one character.
 * In this case the returned string can be longer than the original string.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalStdlibApi::class)
public fun Char.uppercase(locale: Locale): String {
    return this.toString().uppercase(locale)
}

/**
 * Returns an uppercase version of this character, or the character itself if it cannot be uppercased.
 *
 * If the uppercase form of this character consists of more than one character, returns the character itself.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalStdlibApi::class)
@kotlin.internal.InlineOnly
public inline fun Char.uppercaseChar(): Char {
    // Single-char mapping only. A char whose uppercase would be several chars comes back
    // unchanged.
    return Character.toUpperCase(this)
}
