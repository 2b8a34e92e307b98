package com.syderia.camera.core.api

import com.syderia.camera.core.bean.FeatureAuthRequestData
import com.syderia.camera.core.bean.HomeInfoData
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 配置相关接口
 */
interface ConfigApi {
    /**
     * 首页配置：体验模式、邀请图、客服、备案、banner
     */
    @GET("/app/config/home")
    fun getHomeConfig(): Observable<HomeInfoData>

    /**
     * 功能鉴权：200 可用，401 需要登录，403 需要会员
     */
    @POST("/app/config/feature/auth")
    fun featureAuth(@Body data: FeatureAuthRequestData): Observable<Any>
}
