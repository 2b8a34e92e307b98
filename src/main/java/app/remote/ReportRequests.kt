/*
 * Issues the two report calls through the report service. finishReport sends a JSON body holding
 * the order number, and fetchNeedReport asks whether reporting is needed. Unlike the other request
 * helpers, both subscribe and observe on the IO scheduler, so their callbacks run off the main
 * thread and cannot update views directly.
 */
package app.remote

import com.lib.remote.RequestCallback
import com.syderia.camera.core.report.NeedReportData
import app.json.builder.JsonBuilder
import app.json.builder.put
import app.net.ApiObserver as ResponseSubscriber
import scheduler.SchedulerProvider

object ReportRequests {
    /**
     * 流水上报完成
     */
    fun finishReport(orderNo: String, callback: RequestCallback<Any>) {
        val api = ApiClient.helper.reportApi
        // The body carries only orderNo, and the caller's string is sent unchanged.
        val params = JsonBuilder()
        params.put(
            "orderNo",
            orderNo
        )
        api.finishReport(
            params
        ).subscribeOn(
            SchedulerProvider.ioThread()
        ).observeOn(
            SchedulerProvider.ioThread()
        ).subscribe(object : ResponseSubscriber<Any>() {
            public override fun onFail(code: Int, msg: String?) {
                callback.onFail(code, msg)
                callback.onCompleted()
            }

            public override fun onNext(data: Any) {
                callback.onSuccess(data)
                callback.onCompleted()
            }
        })
    }


    /**
     * 请求是否需要上报
     */
    fun fetchNeedReport(callback: RequestCallback<NeedReportData>) {
        ApiClient.helper.reportApi.needReport()
            .subscribeOn(SchedulerProvider.ioThread())
            .observeOn(SchedulerProvider.ioThread())
            .subscribe(object : ResponseSubscriber<NeedReportData>() {
                public override fun onFail(code: Int, msg: String?) {
                    callback.onFail(code, msg)
                    callback.onCompleted()
                }

                // onCompleted follows onSuccess or onFail in each path, so it marks the end of the
                // request either way.
                public override fun onNext(data: NeedReportData) {
                    callback.onSuccess(data)
                    callback.onCompleted()
                }
            })
    }
}
