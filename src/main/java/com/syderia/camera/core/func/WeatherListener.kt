/*
 * Callback pair reporting a weather operation's outcome, carrying no result data.
 */
package com.syderia.camera.core.func

interface WeatherListener {
    fun onFailed()

    fun onSuccess()
}
