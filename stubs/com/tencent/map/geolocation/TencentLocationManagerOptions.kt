// Stands in for the Tencent location SDK (com.tencent.map.geolocation): its key setting.
package com.tencent.map.geolocation

object TencentLocationManagerOptions {

    /** The platform's location service needs no key. */
    @JvmStatic
    fun setKey(key: String) {
    }
}
