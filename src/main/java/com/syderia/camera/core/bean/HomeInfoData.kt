/*
 * Holds home-screen data as a mutable data class: banners, trial flag and time, contact, filing
 * and invite text.
 */
package com.syderia.camera.core.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class HomeInfoData(
    var banners: List<BannerInfo>? = null,
    var trialMode: Boolean = false,
    var trialTime: Long = 0L,
    var contact: ContactData? = null,
    var beian: FilingData? = null,
    var inviteMine: String? = null,
    var invitePopup: String? = null,
)
