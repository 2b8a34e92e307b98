/*
 * Reads the image's width and height, then passes them with the path, MIME type and app name to
 * FileUtils to save the image to the gallery.
 */
package com.syderia.camera.core.storage

import android.net.Uri
import com.lib.base.util.FileUtils
import com.syderia.camera.core.utils.MediaHelper
import app.runtime.RuntimeContext
import app.runtime.UserCenterConfig

/**
 * 获取照片尺寸并写入相册，返回 MediaStore URI
 */
fun moveToGalleryUri(filePath: String): Uri? {
    val size = MediaHelper.getImageSize(filePath)
    // The nullable URI from FileUtils is returned unchanged.
    return FileUtils.saveImageToGallery(
        RuntimeContext.context,
        filePath,
        MStorage.getImageMimeType(filePath),
        UserCenterConfig.appName,
        size.width,
        size.height
    )
}
