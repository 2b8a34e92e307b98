package com.syderia.camera.core.storage

import androidx.fragment.app.FragmentActivity
import com.syderia.camera.core.permission.PermissionUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 申请存储权限后在 IO 线程把图片移入相册
 */
fun moveToGallery(activity: FragmentActivity, callback: MStorage.IStorageCallback<String>?, filePath: String) {
    // Denial reports failure directly, without a thread switch; the granted path leaves the
    // callback to moveFileAndNotify.
    PermissionUtil.requestStoragePermission(activity) { permitted ->
        if (permitted) {
            CoroutineScope(Dispatchers.IO).launch {
                moveFileAndNotify(filePath, activity, callback)
            }
        } else {
            callback?.onFailed()
        }
    }
}
