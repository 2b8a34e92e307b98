/*
 * Holds one order's fields, each defaulting to an empty string or zero, so it can be built without
 * arguments; with Gson, limitedTimeS maps to the JSON key limitedTime.
 */
package com.syderia.camera.core.report

import com.google.gson.annotations.SerializedName
import com.lib.base.annotation.NotProguard

@NotProguard
data class OrderData(
    var orderNo: String? = "",
    var amount: Int = 0,
    var payAt: String? = "",
    var vipType: String? = "",
    var source: String? = "",
    var isFirst: String? = "",
    var tabType : String? = "",
    @SerializedName("isLimitedTime")
    var isLimitedTime: String? = "",

    @SerializedName("limitedTime")
    var limitedTimeS: String? = "",
)
