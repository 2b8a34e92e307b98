// Stands in for the Tencent location SDK (com.tencent.map.geolocation): the result listener.
package com.tencent.map.geolocation

interface TencentLocationListener {
    /** [error] is [TencentLocation.ERROR_OK] with a fix, otherwise the location is null. */
    fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?)

    fun onStatusUpdate(name: String?, status: Int, desc: String?)
}
