/*
 * Maps camera type codes to watermark feature names. Codes 1 and 2 share the image name, 0 gives
 * the video name, and any other value gives an empty string.
 */
package app.watermark

import com.syderia.camera.constants.FeatureType

object WatermarkType {

    const val typeVideo = 0

    const val typePhoto = 1

    const val typePhotoAlt = 2

    @FeatureType
    fun toTypeName(cameraType: Int): String {
        return when (cameraType) {
            typePhoto, typePhotoAlt ->{
                "WATERMARK_IMAGE"
            }
            typeVideo -> {
                "WATERMARK_VIDEO"
            }
            else -> {
                ""
            }
        }
    }
}
