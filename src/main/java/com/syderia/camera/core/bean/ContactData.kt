package com.syderia.camera.core.bean

import com.lib.base.annotation.NotProguard

/**
 * 客服联系方式
 */
@NotProguard
data class ContactData(
    var qq: String? = null,
)
