/*
 * Annotation kept at runtime whose companion holds feature names for image and video watermarks.
 */
package com.syderia.camera.constants

/**
 * 功能点
 *
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class FeatureType {
    companion object {

        // 图片
        const val WATERMARK_IMAGE = "WATERMARK_IMAGE"

        // 视频
        const val WATERMARK_VIDEO = "WATERMARK_VIDEO"
    }
}
