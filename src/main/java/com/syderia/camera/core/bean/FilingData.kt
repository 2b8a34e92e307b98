package com.syderia.camera.core.bean

import com.lib.base.annotation.NotProguard

/**
 * 备案号及其查询链接
 */
@NotProguard
data class FilingData(
    var no: String? = null,
    var link: String? = null,
)
