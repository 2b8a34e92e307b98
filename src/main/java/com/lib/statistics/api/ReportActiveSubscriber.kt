/*
 * Turns one API call into a Boolean result: any response completes the emitter with true, and
 * onFail completes it with false.
 */
package com.lib.statistics.api

import io.reactivex.SingleEmitter
import app.net.ApiObserver

internal class ReportActiveSubscriber(
    private val emitter: SingleEmitter<Boolean>
) : ApiObserver<Any>() {
    override fun onNext(response: Any) {
        emitter.onSuccess(true)
    }

    override fun onFail(code: Int, message: String?) {
        emitter.onSuccess(false)
    }
}
