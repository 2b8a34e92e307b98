package com.lib.remote

import android.content.Context
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

/**
 * Builds Retrofit services against the server that the [RemoteConfig] names, adding its common
 * headers and query parameters to every request.
 */
object RemoteServiceFactory {

    @JvmStatic
    fun <T> create(context: Context, api: Class<T>, config: RemoteConfig): T {
        val builder = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request()
                val url = request.url().newBuilder()
                config.provideCommonQueryParams().forEach { (key, value) -> url.addQueryParameter(key, value) }
                val newRequest = request.newBuilder().url(url.build())
                config.provideCommonHeaders().forEach { (key, value) -> newRequest.header(key, value) }
                chain.proceed(newRequest.build())
            }
        return Retrofit.Builder()
            .baseUrl(config.providerDomain())
            .client(builder.build())
            .addConverterFactory(JsonTextBodyFactory)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(api)
    }

    /**
     * A body declared as Any (the app's JSON builders) is sent as its JSON text.
     */
    private object JsonTextBodyFactory : Converter.Factory() {
        private val JSON = MediaType.parse("application/json; charset=utf-8")

        override fun requestBodyConverter(
            type: Type, parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>, retrofit: Retrofit
        ): Converter<*, RequestBody>? {
            if (type != Any::class.java) return null
            return Converter<Any, RequestBody> { RequestBody.create(JSON, it.toString()) }
        }
    }
}
