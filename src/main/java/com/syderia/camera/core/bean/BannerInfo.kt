package com.syderia.camera.core.bean

import com.lib.base.annotation.NotProguard

/**
 * 首页邀请入口图
 */
@NotProguard
data class BannerInfo(
    var image: String? = null,
) {
    /**
     * 没有图片的 banner 不展示
     */
    fun invalid(): Boolean = image.isNullOrBlank()
}
