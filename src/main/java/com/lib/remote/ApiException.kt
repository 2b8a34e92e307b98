package com.lib.remote

/**
 * The server answered with a code other than the success code; [code] and [message] are its own.
 */
class ApiException(val code: Int, message: String?) : RuntimeException(message)
