package com.lib.remote

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

/**
 * Builds Retrofit services against the server that the [RemoteConfig] names, adding its common
 * headers and query parameters to every request.
 *
 * Every answer is an envelope {"code", "msg", "data"}: with the config's success code the call
 * yields data (a missing data reads as {}), with any other code it fails with [ApiException].
 */
object RemoteServiceFactory {
    private val gson = Gson()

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
            .addConverterFactory(EnvelopeFactory(config.getSuccessResponseCode()))
            .addConverterFactory(GsonConverterFactory.create(gson))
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

    private class EnvelopeFactory(private val successCode: Int) : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
        ): Converter<ResponseBody, *> = Converter<ResponseBody, Any> { body ->
            val envelope = body.use { JsonParser.parseString(it.string()).asJsonObject }
            val code = envelope.get("code")?.asInt ?: successCode
            if (code != successCode) {
                throw ApiException(code, envelope.get("msg")?.takeIf { !it.isJsonNull }?.asString)
            }
            val data = envelope.get("data")?.takeIf { !it.isJsonNull } ?: JsonObject()
            gson.fromJson<Any>(data, type)
        }
    }
}
