// Stands in for the Tencent location SDK (com.tencent.map.geolocation): a request's settings.
package com.tencent.map.geolocation

/** Every fix is fresh; cache, direction, indoor mode and the location mode change nothing. */
class TencentLocationRequest private constructor() {
    internal var allowGps = true
    internal var gpsFirst = false
    /** How long, in ms, the GPS is waited for before the network provider is asked. */
    internal var gpsFirstTimeOut = 0L

    fun setAllowGPS(allow: Boolean) { allowGps = allow }
    fun setAllowCache(allow: Boolean) {}
    fun setAllowDirection(allow: Boolean) {}
    fun setIndoorLocationMode(indoor: Boolean) {}
    fun setLocMode(mode: Int) {}
    fun setGpsFirst(first: Boolean) { gpsFirst = first }
    fun setGpsFirstTimeOut(ms: Int) { gpsFirstTimeOut = ms.toLong() }

    companion object {
        @JvmStatic
        fun create() = TencentLocationRequest()
    }
}
