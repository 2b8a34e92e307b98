package com.lib.webbridge.data

import com.lib.base.annotation.NotProguard

/**
 * The signed-in user as an H5 page sees it; token is the sign-in ticket.
 */
@NotProguard
data class BUserInfo(
    val deviceUid: String? = "",
    val userNo: String? = "",
    val phone: String? = "",
    val passId: Int = 0,
    val imageUrl: String? = "",
    val nickName: String? = "",
    val vipPlan: String? = "",
    val vipStatus: Int = 0,
    val vipStartDate: String? = "",
    val vipEndDate: String? = "",
    val token: String? = "",
    val upgradeVip: BUpgradeVip? = null
)
