// Stands in for the Tencent location SDK (com.tencent.map.geolocation): its key setting.
package com.tencent.map.geolocation

object TencentLocationManagerOptions {
    private var key = ""

    /** The platform's location service needs no key; it is kept only. */
    @JvmStatic
    fun setKey(key: String) {
        this.key = key
    }
}
