/*
 * Base for RxJava observers of Retrofit calls: every error is folded into one onFail(code, msg)
 * call, and subscription and completion are ignored.
 */
package app.net

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

/**
 * An Observer of one API call: each result goes to onNext, a failure to [onFail] with the HTTP
 * status (or -1 when there was no HTTP answer) and the error message.
 */
abstract class ApiObserver<T> : Observer<T> {

    abstract fun onFail(code: Int, msg: String?)

    override fun onSubscribe(d: Disposable) {
    }

    override fun onError(e: Throwable) {
        if (e is HttpException) {
            // message() is the status text of the HTTP response, not the exception text.
            onFail(e.code(), e.message())
        } else {
            // Network and parsing failures carry no status, hence -1.
            onFail(-1, e.message)
        }
    }

    override fun onComplete() {
    }
}
