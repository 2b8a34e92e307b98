/*
 * Holds a nullable, mutable list of OrderData records.
 */
package com.syderia.camera.core.report

import com.lib.base.annotation.NotProguard

@NotProguard
data class NeedReportData(
    var orderList: MutableList<OrderData>?
)
