package com.syderia.camera.core.bean

import com.lib.base.annotation.NotProguard

/**
 * 功能鉴权请求体
 */
@NotProguard
data class FeatureAuthRequestData(
    var featureId: String?,
    var authType: String?,
    var source: String?,
)
