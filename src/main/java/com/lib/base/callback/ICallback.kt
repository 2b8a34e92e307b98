package com.lib.base.callback

/**
 * A single result handed back once an operation ends; the result may be null.
 */
interface ICallback<T> {
    fun onResult(result: T?)
}
