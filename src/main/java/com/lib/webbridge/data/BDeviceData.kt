package com.lib.webbridge.data

import com.lib.base.annotation.NotProguard

/**
 * The device as an H5 page sees it.
 */
@NotProguard
data class BDeviceData(
    val deviceId: String? = "",
    val androidId: String? = "",
    val imei: String? = "",
    val mac: String? = "",
    val deviceResolution: String? = "",
    val device50Uid: String? = "",
    val oaid: String? = "",
    val deviceBrand: String? = "",
    val deviceModel: String? = "",
    val deviceType: String? = "",
    val deviceSysVersionCode: Int = 0
)
