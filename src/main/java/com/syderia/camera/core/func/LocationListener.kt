/*
 * Callback pair that Location uses to report a location request's outcome.
 */
package com.syderia.camera.core.func

interface LocationListener {
    fun onSuccess()
    fun onFailed()
}
