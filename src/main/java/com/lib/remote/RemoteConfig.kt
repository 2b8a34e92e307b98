/*
 * Describes the server behind RemoteServiceFactory services: base URL, headers and query
 * parameters for every request, the envelope's success code and the step that decrypts encrypted
 * data.
 */
package com.lib.remote

/**
 * What the app tells [RemoteServiceFactory] about its server.
 */
interface RemoteConfig {
    /**
     * The base URL of the server, e.g. "https://host/".
     */
    fun providerDomain(): String

    fun transformDecryption(encryption: String?): String

    /**
     * Headers added to every request.
     */
    fun provideCommonHeaders(): Map<String, String>

    /**
     * Query parameters added to every request.
     */
    fun provideCommonQueryParams(): Map<String, String>

    fun getStreamingApis(): List<String>

    fun getUserCookieExpiredCode(): Int

    /**
     * unwrap treats this code, and an envelope with no code at all, as success.
     */
    fun getSuccessResponseCode(): Int = 200

    fun getRequireSignInApis(): List<String>

    fun trustAll(): Boolean = false
}
