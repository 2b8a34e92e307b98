/*
 * Empty defaults for onFail and onCompleted let callers implement only onSuccess.
 */
package com.lib.remote

/**
 * The outcome of one request: onSuccess or onFail, then onCompleted either way.
 */
interface RequestCallback<T> {
    fun onSuccess(data: T?)

    fun onFail(code: Int, msg: String?) {}

    fun onCompleted() {}
}
