package subscriber

import com.lib.remote.ApiException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

/**
 * Hears one request made through RemoteServiceFactory: onNext with the answer's data, or onFail
 * with the server's code and message (an HTTP status, or -1 when no answer came).
 */
abstract class ResponseSubscriber<T> : Observer<T> {

    protected abstract fun onFail(code: Int, msg: String?)

    override fun onSubscribe(d: Disposable) {}

    override fun onError(e: Throwable) {
        when (e) {
            is ApiException -> onFail(e.code, e.message)
            is HttpException -> onFail(e.code(), e.message())
            else -> onFail(-1, e.message)
        }
    }

    override fun onComplete() {}
}
