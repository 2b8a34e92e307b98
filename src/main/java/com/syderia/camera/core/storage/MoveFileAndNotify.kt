package com.syderia.camera.core.storage

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 将文件移动到图库并通知
 *
 * @param activity 传给 scanMediaUriStatic 的 FragmentActivity
 * @param filePath 待移动的文件路径
 * @param callback 移动结果回调，成功时返回 URI 字符串，失败时回调 onFailed
 */
suspend fun moveFileAndNotify(
    filePath: String,
    activity: FragmentActivity,
    callback: MStorage.IStorageCallback<String>?
) {
    // No dispatcher switch here, so the caller's coroutine context decides which thread does the
    // move.
    val uri: Uri? = MStorage.moveFileToGalleryStatic(filePath)
    if (uri != null) {
        MStorage.scanMediaUriStatic(activity, uri)
        // 在主线程中回调结果
        CoroutineScope(Dispatchers.Main).launch { callback?.onSuccess(uri.toString()) }
    } else {
        // A null URI means the move failed; failure is also delivered on the main thread.
        CoroutineScope(Dispatchers.Main).launch { callback?.onFailed() }
    }
}
