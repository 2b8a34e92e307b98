package com.lib.statistics.api

import o00oo0O.OooOo
import retrofit2.http.GET
import retrofit2.http.Url

internal interface StatisticsApi {
    @GET
    fun reportActive(@Url path: String): OooOo<Any>
}
