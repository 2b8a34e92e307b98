/*
 * Requests storage permission, then on an IO coroutine moves a video into the gallery, requests a
 * media scan and reports either the URI string or failure on the main thread.
 */
package com.syderia.camera.core.storage

import androidx.fragment.app.FragmentActivity
import com.syderia.camera.core.permission.PermissionUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 申请存储权限后在 IO 线程把视频移入相册，结果回到主线程回调
 */
fun moveVideoToGallery(activity: FragmentActivity, callback: MStorage.IStorageCallback<String>?, filePath: String) {
    PermissionUtil.requestStoragePermission(activity) { permitted ->
        if (permitted) {
            CoroutineScope(Dispatchers.IO).launch {
                val saveUri = MStorage.moveVideoFileToGalleryStatic(filePath)
                if (saveUri != null) {
                    MStorage.scanMediaUriStatic(activity, saveUri)
                    // Success is posted only after the scan call returns, and the callback
                    // switches to Main instead of running on the IO thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        callback?.onSuccess(saveUri.toString())
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        callback?.onFailed()
                    }
                }
            }
        } else {
            // On denial, failure is reported at once, with no coroutine or thread switch.
            callback?.onFailed()
        }
    }
}
