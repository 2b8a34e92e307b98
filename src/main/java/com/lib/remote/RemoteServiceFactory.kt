/*
 * Each create call builds its own OkHttp client whose one interceptor rewrites the request and
 * then the reply before Retrofit's Gson converter reads it; the RxJava2 adapter lets api methods
 * return Rx types. The config is asked for parameters and headers on every request, so changes to
 * them apply at once.
 */
package com.lib.remote

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lib.main_service.IMainService
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit services against the server that the [RemoteConfig] names, adding its common
 * headers and query parameters to every request.
 *
 * The server wraps every answer as {"code", "msg", "data"}. With the config's success code the
 * service reads data (a missing data reads as {}); any other code arrives as an HTTP error with
 * that code and msg, so callers see it as they see any failed call. While the app's
 * [IMainService.responseEncrypt] is on, a data given as text is the encrypted answer: what is read
 * is its [RemoteConfig.transformDecryption] through [IMainService.optRemoteConfig].
 */
object RemoteServiceFactory {

    @JvmStatic
    fun <T> create(context: Context, api: Class<T>, config: RemoteConfig): T {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request()
                val url = request.url().newBuilder()
                // addQueryParameter appends, so a parameter the call already carries is sent
                // twice.
                config.provideCommonQueryParams().forEach { (key, value) -> url.addQueryParameter(key, value) }
                val newRequest = request.newBuilder().url(url.build())
                // header() replaces a value of the same name, so common headers override the
                // call's own.
                config.provideCommonHeaders().forEach { (key, value) -> newRequest.header(key, value) }
                unwrap(chain.proceed(newRequest.build()), config.getSuccessResponseCode())
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(config.providerDomain())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(api)
    }

    private fun unwrap(response: Response, successCode: Int): Response {
        val body = response.body() ?: return response
        val type = body.contentType()
        // string() consumes the body, so every return below needs a new body made from text.
        val text = body.string()
        // A reply that is not a JSON object goes on with its text unchanged.
        val envelope = try {
            JsonParser.parseString(text) as? JsonObject
        } catch (e: Exception) {
            null
        } ?: return response.newBuilder().body(ResponseBody.create(type, text)).build()
        // Example with success code 200: {"code":401,"msg":"expired"} becomes HTTP 401 "expired",
        // while {"data":{}} with no code counts as success.
        val code = envelope.get("code")?.takeIf { !it.isJsonNull }?.asInt ?: successCode
        if (code != successCode) {
            val msg = envelope.get("msg")?.takeIf { !it.isJsonNull }?.asString.orEmpty()
            return response.newBuilder().code(code).message(msg).body(ResponseBody.create(type, text)).build()
        }
        // Example: {"code":200,"data":[1,2]} yields the body [1,2]; absent or null data yields {}.
        val data = envelope.get("data")?.takeIf { !it.isJsonNull } ?: JsonObject()
        // Only a primitive data is decrypted; objects and arrays pass through as JSON even with
        // encryption on.
        val plain = if (data.isJsonPrimitive && IMainService.instance().responseEncrypt())
            (IMainService.instance().optRemoteConfig() as RemoteConfig).transformDecryption(data.asString)
        else data.toString()
        return response.newBuilder().body(ResponseBody.create(type, plain)).build()
    }
}
