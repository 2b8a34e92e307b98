/*
 * Boxes each primitive kind into its java.lang wrapper object, one internal function per type, so
 * callers get a reference value instead of a Kotlin primitive.
 */
package app.coroutine

import kotlin.PublishedApi
import kotlin.SinceKotlin

/**
 * Wraps primitive values into their boxed JVM objects.
 */

@PublishedApi
@SinceKotlin("1.3")
internal fun boxBoolean(value: Boolean): java.lang.Boolean = java.lang.Boolean.valueOf(value) as java.lang.Boolean

/**
 * valueOf returns a cached wrapper for every byte value, so two calls with the same byte give the
 * same object.
 */
@PublishedApi
@SinceKotlin("1.3")
internal fun boxByte(value: Byte): java.lang.Byte = java.lang.Byte.valueOf(value) as java.lang.Byte

/**
 * From here on each function calls the wrapper constructor, so every call allocates a new object
 * and identity comparison of two results is false even for equal values.
 */
@PublishedApi
@SinceKotlin("1.3")
internal fun boxChar(value: Char): java.lang.Character = java.lang.Character(value)

@PublishedApi
@SinceKotlin("1.3")
internal fun boxDouble(value: Double): java.lang.Double = java.lang.Double(value)

@PublishedApi
@SinceKotlin("1.3")
internal fun boxFloat(value: Float): java.lang.Float = java.lang.Float(value)

@PublishedApi
@SinceKotlin("1.3")
internal fun boxInt(value: Int): java.lang.Integer = java.lang.Integer(value)

@PublishedApi
@SinceKotlin("1.3")
internal fun boxLong(value: Long): java.lang.Long = java.lang.Long(value)

@PublishedApi
@SinceKotlin("1.3")
internal fun boxShort(value: Short): java.lang.Short = java.lang.Short(value)
