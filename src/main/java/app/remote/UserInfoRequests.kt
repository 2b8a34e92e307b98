/*
 * Wraps two core service calls: binding an invite code and fetching weather for a coordinate pair.
 * Each call builds a JSON body, runs on the IO scheduler and reports on the Android main thread.
 * Failures are forwarded as code and message, and onCompleted is called right after either
 * outcome.
 */
package app.remote

import com.lib.remote.RequestCallback
import com.syderia.camera.core.bean.WeatherInfo
import app.json.builder.JsonBuilder
import app.json.builder.put
import app.net.ApiObserver as ResponseSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import scheduler.SchedulerProvider

object UserInfoRequests {
    /**
     * 绑定邀请码
     */
    fun bindInviteCode(inviteCode: String, callback: RequestCallback<Boolean>) {
        val api = ApiClient.helper.coreApi
        val params = JsonBuilder()
        params.put(
            "inviteCode",
            inviteCode
        )
        // The server reply is discarded: any onNext counts as a successful bind, so the callback
        // only ever receives true, and failure arrives only through onFail.
        api.bindInviteCode(
            params
        ).subscribeOn(SchedulerProvider.ioThread()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : ResponseSubscriber<Any>() {
            public override fun onFail(code: Int, msg: String?) {
                callback.onFail(code, msg)
                callback.onCompleted()
            }

            public override fun onNext(data: Any) {
                callback.onSuccess(true)
                callback.onCompleted()
            }
        })
    }

    /**
     *获取天气信息
     */
    fun fetchWeather(longitude: String, latitude: String, callback: RequestCallback<WeatherInfo>) {
        val api = ApiClient.helper.coreApi
        val params = JsonBuilder()
        // Coordinates are sent as strings under lon and lat exactly as passed; longitude comes
        // first in the parameter list, and swapped arguments are sent without any check.
        params.put(
            "lon",
            longitude
        )
        params.put("lat", latitude)
        api.fetchWeather(
            params
        ).subscribeOn(SchedulerProvider.ioThread()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : ResponseSubscriber<WeatherInfo>() {
            public override fun onFail(code: Int, msg: String?) {
                callback.onFail(code, msg)
                callback.onCompleted()
            }

            // WeatherInfo reaches the caller untouched, on the main thread.
            public override fun onNext(data: WeatherInfo) {
                callback.onSuccess(data)
                callback.onCompleted()
            }
        })
    }

}
