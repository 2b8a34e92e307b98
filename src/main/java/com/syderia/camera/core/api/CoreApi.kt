package com.syderia.camera.core.api

import com.lib.account.data.UserInfoData
import com.syderia.camera.core.bean.WeatherInfo
import app.json.builder.JsonBuilder
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 核心接口：用户信息、退出登录、邀请码绑定、天气
 */
interface CoreApi {
    /**
     * 用户信息，路径由账号服务登记（默认 /app/user/info）
     */
    @GET
    fun getUserInfo(@Url path: String, @Query("zone") zone: String?): Observable<UserInfoData>

    /**
     * 退出登录，路径由账号服务登记（默认 /app/user/logout）
     */
    @POST
    fun logout(@Url path: String): Observable<Any>

    /**
     * 绑定邀请码：{"inviteCode"}
     */
    @POST("/app/user/invite/bind")
    fun bindInviteCode(@Body params: JsonBuilder): Observable<Any>

    /**
     * 天气：{"lon", "lat"}
     */
    @POST("/app/weather")
    fun fetchWeather(@Body params: JsonBuilder): Observable<WeatherInfo>
}
