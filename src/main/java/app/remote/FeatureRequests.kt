/*
 * Sends the feature authorization check and the home config request through the config service.
 * The call runs on the IO scheduler, and results are delivered on the Android main thread. Each
 * response is forwarded to a RequestCallback, and every override calls onCompleted right after
 * onSuccess or onFail, so callers can put cleanup in onCompleted.
 */
package app.remote

import com.lib.remote.RequestCallback
import com.syderia.camera.core.bean.FeatureAuthRequestData
import com.syderia.camera.core.bean.HomeInfoData
import app.net.ApiObserver as ResponseSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers as MainSchedulers
import scheduler.SchedulerProvider

object FeatureRequests {
    fun checkFeatureAuth(
        featureId: String?, authType: String?, callback: RequestCallback<Any>
    ) {
        // The short form passes a null source; both forms send the same kind of request body.
        checkFeatureAuth(featureId, authType, null, callback)
    }

    fun checkFeatureAuth(
        featureId: String?, authType: String?, source: String?, callback: RequestCallback<Any>
    ) {
        // configApi is read here, so a service is requested from the factory on each call.
        ApiClient.helper.configApi.featureAuth(
            FeatureAuthRequestData(
                featureId,
                authType,
                source
            )
        ).subscribeOn(
            SchedulerProvider.ioThread()
        ).observeOn(
            MainSchedulers.mainThread()
        ).subscribe(object : ResponseSubscriber<Any>() {
            public override fun onFail(code: Int, msg: String?) {
                callback.onFail(code, msg)
                callback.onCompleted()
            }

            // The response is passed on as Any, and the caller decides how to read it.
            public override fun onNext(`object`: Any) {
                callback.onSuccess(`object`)
                callback.onCompleted()
            }
        })
    }

    /**
     * 请求首页配置信息
     */
    fun fetchHomeInfo(callback: RequestCallback<HomeInfoData>) {
        // Unlike checkFeatureAuth, this request sends no body, and the typed HomeInfoData reaches
        // the callback on the main thread.
        ApiClient.helper.configApi.getHomeConfig().subscribeOn(
            SchedulerProvider.ioThread()
        ).observeOn(
            MainSchedulers.mainThread()
        ).subscribe(object : ResponseSubscriber<HomeInfoData>() {
            public override fun onFail(code: Int, msg: String?) {
                callback.onFail(code, msg)
                callback.onCompleted()
            }

            public override fun onNext(data: HomeInfoData) {
                callback.onSuccess(data)
                callback.onCompleted()
            }

        })
    }

}
