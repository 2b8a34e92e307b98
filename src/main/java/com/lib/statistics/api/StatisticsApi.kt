/*
 * Retrofit endpoint issuing a GET to whatever path or URL it is given.
 */
package com.lib.statistics.api

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Url

internal interface StatisticsApi {
    @GET
    fun reportActive(@Url path: String): Observable<Any>
}
