@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.text

import java.math.BigDecimal
import java.math.BigInteger
import java.util.SortedSet
import java.util.TreeSet
import kotlin.internal.InlineOnly

/**
 * Hidden deprecation blocks new source calls, but the function stays in the binary so already
 * compiled callers still link.
 */
@Deprecated(message = "Use maxOrNull instead.", replaceWith = ReplaceWith(expression = "this.maxOrNull()"), level = DeprecationLevel.HIDDEN)
public fun CharSequence.maxChar(): Char? = maxOrNull()

/**
 * Returns the character at the given [index] in this character sequence.
 */
@InlineOnly
public inline fun CharSequence.charAtIndex(index: Int): Char = this[index]

/**
 * Returns the first character yielding the largest value of the given function or null if there are no characters.
 */
@Deprecated(message = "Use maxByOrNull instead.", replaceWith = ReplaceWith(expression = "this.maxByOrNull(selector)"), level = DeprecationLevel.HIDDEN)
public inline fun <R : Comparable<R>> CharSequence.maxCharBy(selector: (Char) -> R): Char? {
    // Empty input returns null without calling selector.
    if (isEmpty()) return null
    var maxElem = this[0]
    val lastIndex = this.lastIndex
    // A single character is returned without calling selector; otherwise selector runs once per
    // character.
    if (lastIndex == 0) return maxElem
    var maxValue = selector(maxElem)
    for (i in 1..lastIndex) {
        val e = this[i]
        val v = selector(e)
        // Strict comparison keeps the earliest of equal maxima, e.g. "abA" with selector
        // lowercase() returns 'a' at index 0.
        if (maxValue < v) {
            maxElem = e
            maxValue = v
        }
    }
    return maxElem
}

/**
 * Kept only for compiled callers, like maxChar above.
 */
@Deprecated(message = "Use minOrNull instead.", replaceWith = ReplaceWith(expression = "this.minOrNull()"), level = DeprecationLevel.HIDDEN)
public fun CharSequence.minChar(): Char? = minOrNull()

/**
 * Returns the first character having the largest value according to the provided [comparator] or null if there are no characters.
 */
@Deprecated(message = "Use maxWithOrNull instead.", replaceWith = ReplaceWith(expression = "this.maxWithOrNull(comparator)"), level = DeprecationLevel.HIDDEN)
public fun CharSequence.maxCharWith(comparator: Comparator<in Char>): Char? = maxWithOrNull(comparator)

/**
 * Returns the first character yielding the smallest value of the given function or null if there are no characters.
 */
@Deprecated(message = "Use minByOrNull instead.", replaceWith = ReplaceWith(expression = "this.minByOrNull(selector)"), level = DeprecationLevel.HIDDEN)
public inline fun <R : Comparable<R>> CharSequence.minCharBy(selector: (Char) -> R): Char? {
    if (isEmpty()) return null
    var minElem = this[0]
    val lastIndex = this.lastIndex
    if (lastIndex == 0) return minElem
    var minValue = selector(minElem)
    for (i in 1..lastIndex) {
        val e = this[i]
        val v = selector(e)
        // Strict comparison keeps the earliest of equal minima, e.g. "bBa" with selector
        // lowercase() returns 'a', and "Bb" returns 'B'.
        if (minValue > v) {
            minElem = e
            minValue = v
        }
    }
    return minElem
}

/**
 * Returns the first character having the smallest value according to the provided [comparator] or null if there are no characters.
 */
@Deprecated(message = "Use minWithOrNull instead.", replaceWith = ReplaceWith(expression = "this.minWithOrNull(comparator)"), level = DeprecationLevel.HIDDEN)
public fun CharSequence.minCharWith(comparator: Comparator<in Char>): Char? = minWithOrNull(comparator)

/**
 * Returns the sum of all values produced by [selector] function applied to each character in the char sequence.
 */
@SinceKotlin("1.4")
@OptIn(kotlin.experimental.ExperimentalTypeInference::class)
@OverloadResolutionByLambdaReturnType
@kotlin.jvm.JvmName("sumOfBigInteger")
@kotlin.internal.InlineOnly
public inline fun CharSequence.sumOf(selector: (Char) -> BigInteger): BigInteger {
    // Empty input yields zero. The JvmName is needed because both sumOf overloads take a Function1
    // and would otherwise clash on the JVM.
    var sum: BigInteger = BigInteger.valueOf(0)
    for (element in this) {
        sum += selector(element)
    }
    return sum
}

/**
 * Returns the sum of all values produced by [selector] function applied to each character in the char sequence.
 */
@SinceKotlin("1.4")
@OptIn(kotlin.experimental.ExperimentalTypeInference::class)
@OverloadResolutionByLambdaReturnType
@kotlin.jvm.JvmName("sumOfBigDecimal")
@kotlin.internal.InlineOnly
public inline fun CharSequence.sumOf(selector: (Char) -> BigDecimal): BigDecimal {
    // Starts at scale 0; BigDecimal addition keeps the larger scale, so summing 1.50 and 2 gives
    // 3.50.
    var sum: BigDecimal = BigDecimal.valueOf(0)
    for (element in this) {
        sum += selector(element)
    }
    return sum
}

/**
 * Returns a [SortedSet][java.util.SortedSet] of all characters.
 */
public fun CharSequence.toSortedCharSet(): SortedSet<Char> = toCollection(TreeSet<Char>())
