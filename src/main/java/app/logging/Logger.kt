/*
 * Thin wrappers over android.util.Log at debug, info and error level, with alias names that
 * forward to them.
 */
package app.logging

import android.util.Log

/**
 * Log output through android.util.Log, each message under the caller's tag.
 */
object Logger {

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    /** Same as [d]. */
    @JvmStatic
    fun log(tag: String, msg: String) = d(tag, msg)

    /** Same as [d]. */
    @JvmStatic
    fun debug(tag: String, msg: String) = d(tag, msg)

    /** Same as [e]. */
    @JvmStatic
    fun error(tag: String, msg: String) = e(tag, msg)
}
