package com.syderia.camera.core.api

import com.syderia.camera.core.report.NeedReportData
import app.json.builder.JsonBuilder
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 付费订单上报
 */
interface ReportApi {
    /**
     * 待上报的订单
     */
    @GET("/app/order/needReport")
    fun needReport(): Observable<NeedReportData>

    /**
     * 订单已上报：{"orderNo"}
     */
    @POST("/app/order/finishReport")
    fun finishReport(@Body params: JsonBuilder): Observable<Any>
}
