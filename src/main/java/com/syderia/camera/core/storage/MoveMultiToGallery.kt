/*
 * Moves a batch of files into the gallery after asking for storage permission. If permission is
 * denied, onFailed fires at once. If it is granted, an IO coroutine moves each path, collects the
 * returned URIs and scans each one through the activity. The result is posted on the main
 * dispatcher: onSuccess with the moved URIs when at least one move worked, otherwise onFailed.
 */
package com.syderia.camera.core.storage

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.syderia.camera.core.permission.PermissionUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 将多个文件移动到图库
 *
 * @param activity 用于请求权限的 FragmentActivity
 * @param callback 移动结果回调，成功时返回所有移动后的 URI，失败时回调 onFailed
 * @param filePathList 待移动的文件路径列表
 */
suspend fun moveMultiToGallery(
    activity: FragmentActivity,
    callback: MStorage.IStorageCallback<List<Uri>>?,
    filePathList: List<String>?
) {
    PermissionUtil.requestStoragePermission(activity) { isGranted ->
        if (!isGranted) {
            callback?.onFailed()
            // Exits only the permission lambda; without it the moves would still run after
            // onFailed.
            return@requestStoragePermission
        }

        // Completion is signalled only through callback, because the moves run in a separate
        // scope.
        CoroutineScope(Dispatchers.IO).launch {
            var anyMoved = false
            val uriList = ArrayList<Uri>()
            // A null or empty list leaves anyMoved false, so onFailed is reported.
            filePathList?.forEach { filePath ->
                val uri: Uri? = MStorage.moveFileToGalleryStatic(filePath)
                // 只要有一个文件移动成功即为成功
                if (uri != null) {
                    anyMoved = true
                    uriList.add(uri)
                    MStorage.scanMediaUriStatic(activity, uri)
                }
            }

            // Example: with three paths where the second fails, onSuccess receives two URIs and
            // the failed path is not reported.
            if (anyMoved) {
                CoroutineScope(Dispatchers.Main).launch { callback?.onSuccess(uriList) }
            } else {
                CoroutineScope(Dispatchers.Main).launch { callback?.onFailed() }
            }
        }
    }
}
