package com.syderia.camera.core.storage

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.lib.base.util.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.json.BitmapConverter

object MStorage {
    fun save(path: String, content: ByteArray, callback: IStorageCallback<String>?) {
        // Writes on the IO dispatcher. The callback always runs on Main, and any Exception ends in
        // onFailed, so callers can touch views there.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                FileUtils.writeBytesToFile(path, content)
                CoroutineScope(Dispatchers.Main).launch { callback?.onSuccess(path) }
            } catch (e: Exception) {
                e.printStackTrace()
                CoroutineScope(Dispatchers.Main).launch { callback?.onFailed() }
            }
        }
    }

    /**
     * Unlike the callback overload, exceptions from encoding or writing reach the caller.
     */
    suspend fun saveBitmap(path: String, bitmap: Bitmap) {
        withContext(Dispatchers.IO) {
            FileUtils.writeBytesToFile(path, BitmapConverter.toByteArray(bitmap))
        }
    }

    fun saveBitmap(path: String, bitmap: Bitmap, callback: IStorageCallback<String>?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                FileUtils.writeBytesToFile(path, BitmapConverter.toByteArray(bitmap))
                CoroutineScope(Dispatchers.Main).launch { callback?.onSuccess(path) }
            } catch (e: Exception) {
                e.printStackTrace()
                CoroutineScope(Dispatchers.Main).launch { callback?.onFailed() }
            }
        }
    }

    /** Moves the video into the gallery and lets the media scanner know; true when it was moved. */
    suspend fun moveVideoToGalleryAndNotify(filePath: String, activity: FragmentActivity): Boolean =
        withContext(Dispatchers.IO) {
            val uri = moveFileToGallery(filePath)
            // The media scanner is told only when the move produced a Uri.
            if (uri != null) scanMediaUri(activity, uri)
            uri != null
        }
}
