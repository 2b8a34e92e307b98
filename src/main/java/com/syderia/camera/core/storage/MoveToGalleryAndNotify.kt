/*
 * Moves the file through MStorage; a non-null URI triggers a media scan and yields true, while
 * null yields false.
 */
package com.syderia.camera.core.storage

import androidx.fragment.app.FragmentActivity

/**
 * 移入相册后通知相册扫描，返回是否成功
 */
suspend fun moveToGalleryAndNotify(filePath: String, activity: FragmentActivity): Boolean {
    val saveUri = MStorage.moveFileToGalleryStatic(filePath)
    return if (saveUri != null) {
        MStorage.scanMediaUriStatic(activity, saveUri)
        true
    } else {
        false
    }
}
