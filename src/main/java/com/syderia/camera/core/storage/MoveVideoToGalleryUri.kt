/*
 * Reads the video's dimensions, then passes them with the path, MIME type and app name to
 * FileUtils to save the video to the gallery.
 */
package com.syderia.camera.core.storage

import android.net.Uri
import com.lib.base.util.FileUtils
import com.syderia.camera.core.utils.MediaHelper
import app.runtime.RuntimeContext
import app.runtime.UserCenterConfig

/**
 * 获取视频尺寸并返回MediaStore URI
 */
fun moveVideoToGalleryUri(filePath: String): Uri? {
    val size = MediaHelper.getVideoSize(filePath)
    // The result is returned as is, including null.
    return FileUtils.saveVideoToGallery(
        RuntimeContext.context,
        filePath,
        MStorage.getVideoMimeType(filePath),
        UserCenterConfig.appName,
        size.width,
        size.height
    )
}
