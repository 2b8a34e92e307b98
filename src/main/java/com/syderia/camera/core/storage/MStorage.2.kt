package com.syderia.camera.core.storage

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import app.json.BitmapConverter
import utils.ZipUtils
import app.runtime.UserCenterConfig
import com.lib.base.util.FileUtils
import com.lib.service.interaction.callbacks.IDownloadCallback
import com.syderia.camera.core.bean.FeatureEntryData
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import threading.BackgroundRunner
import services.Analytics
import storage.FilePaths

object MStorage {

    interface IStorageCallback<T> {
        fun onFailed() {}
        fun onSuccess(data: T)
    }

    fun getSaveDirectory(): String {
        val baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
        val directory = if (baseDir.isNullOrEmpty()) {
            val externalDir = Environment.getExternalStorageDirectory().absolutePath
            "$externalDir${File.separator}${UserCenterConfig.getAppName()}${File.separator}pictures"
        } else {
            "$baseDir${File.separator}${UserCenterConfig.getAppName()}"
        }
        val normalized = if (directory.endsWith(File.separator)) directory else directory + File.separator
        FileUtils.createOrExistsDir(normalized)
        return normalized
    }

    private fun getImageMimeType(path: String): String {
        val ext = FileUtils.getFileExtension(path)?.replace(".", "")?.lowercase() ?: "jpg"
        return "image/$ext"
    }

    private fun getVideoMimeType(path: String): String {
        val ext = FileUtils.getFileExtension(path)?.replace(".", "")?.lowercase() ?: "mp4"
        return "video/$ext"
    }

    fun scanFileToGallery(activity: Activity, file: File) {
        scanMediaUriDelayed(activity, Uri.fromFile(file))
    }

    fun scanFilePathToGallery(activity: Activity, path: String?) {
        if (path.isNullOrEmpty()) {
            return
        }
        scanFileToGallery(activity, File(path))
    }

    private fun scanMediaUriDelayed(activity: Activity, uri: Uri) {
        BackgroundRunner.postDelayed({ sendMediaScanBroadcast(uri, activity) }, 100L)
    }

    fun sendMediaScanBroadcast(uri: Uri, activity: Activity) {
        try {
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = uri
            activity.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun saveBitmapWithName(bitmap: Bitmap, fileName: String, callback: IStorageCallback<String>?) {
        val imagesFile = FilePaths.getImagesFile("$fileName.jpg")
        CoroutineScope(Dispatchers.IO).launch {
            FileUtils.writeFileFromBytes(imagesFile, BitmapConverter.toBytes(bitmap))
            callback?.onSuccess(imagesFile)
        }
    }

    suspend fun saveBitmap(bitmap: Bitmap, path: String) {
        withContext(Dispatchers.IO) {
            FileUtils.writeFileFromBytes(path, BitmapConverter.toBytes(bitmap))
        }
    }

    suspend fun moveToGalleryAndNotify(activity: FragmentActivity, filePath: String): Boolean {
        return withContext(Dispatchers.IO) {
            val uri = moveFileToGallery(filePath)
            if (uri == Uri.EMPTY) return@withContext false
            scanMediaUriDelayed(activity, uri)
            true
        }
    }

    fun moveToGallery(activity: FragmentActivity, filePath: String, callback: IStorageCallback<String>?) {
        CoroutineScope(Dispatchers.Main).launch {
            val uri = moveFileToGallery(filePath)
            if (uri == Uri.EMPTY) {
                callback?.onFailed()
            } else {
                scanMediaUriDelayed(activity, uri)
                val realPath = uri.path
                if (realPath.isNullOrEmpty()) {
                    callback?.onSuccess(uri.toString())
                } else {
                    callback?.onSuccess(realPath)
                }
            }
        }
    }

    suspend fun moveVideoToGalleryAndNotify(activity: FragmentActivity, filePath: String): Boolean {
        return withContext(Dispatchers.IO) {
            val uri = moveVideoFileToGallery(filePath)
            if (uri == Uri.EMPTY) return@withContext false
            scanMediaUriDelayed(activity, uri)
            true
        }
    }

    fun moveVideoToGallery(activity: FragmentActivity, filePath: String, callback: IStorageCallback<String>?) {
        CoroutineScope(Dispatchers.Main).launch {
            val uri = moveVideoFileToGallery(filePath)
            if (uri == Uri.EMPTY) {
                callback?.onFailed()
            } else {
                scanMediaUriDelayed(activity, uri)
                val realPath = uri.path
                if (realPath.isNullOrEmpty()) {
                    callback?.onSuccess(uri.toString())
                } else {
                    callback?.onSuccess(realPath)
                }
            }
        }
    }

    // Copies the file into the gallery directory; Uri.EMPTY on failure
    private suspend fun moveFileToGallery(filePath: String): Uri {
        return withContext(Dispatchers.IO) {
            val source = File(filePath)
            if (!source.exists()) return@withContext Uri.EMPTY
            try {
                val target = File(getSaveDirectory() + source.name)
                source.copyTo(target, true)
                Uri.fromFile(target)
            } catch (e: Exception) {
                e.printStackTrace()
                Uri.EMPTY
            }
        }
    }

    // Copies the video into the gallery directory; Uri.EMPTY on failure
    private suspend fun moveVideoFileToGallery(filePath: String): Uri {
        return withContext(Dispatchers.IO) {
            val source = File(filePath)
            if (!source.exists()) return@withContext Uri.EMPTY
            try {
                val target = File(getSaveDirectory() + source.name)
                source.copyTo(target, true)
                Uri.fromFile(target)
            } catch (e: Exception) {
                e.printStackTrace()
                Uri.EMPTY
            }
        }
    }

    fun moveMultiToGallery(activity: FragmentActivity, paths: List<String>?, callback: IStorageCallback<List<Uri>>? = null) {
        CoroutineScope(Dispatchers.Main).launch {
            val uris = ArrayList<Uri>()
            paths?.forEach { path ->
                val uri = moveFileToGallery(path)
                if (uri != Uri.EMPTY) {
                    scanMediaUriDelayed(activity, uri)
                    uris.add(uri)
                }
            }
            if (uris.isEmpty()) {
                callback?.onFailed()
            } else {
                callback?.onSuccess(uris)
            }
        }
    }

    fun saveBitmapToTempFile(bitmap: Bitmap): String {
        val tempPath = FilePaths.getImagesFile(FilePaths.createCacheFileName(".jpg"))
        FileUtils.writeFileFromBytes(tempPath, BitmapConverter.toBytes(bitmap))
        return tempPath
    }

    fun saveBytes(data: ByteArray?, path: String, callback: IStorageCallback<String>?) {
        CoroutineScope(Dispatchers.IO).launch {
            if (data == null) {
                callback?.onFailed()
            } else {
                FileUtils.writeFileFromBytes(path, data)
                callback?.onSuccess(path)
            }
        }
    }

    fun downloadToPath(url: String, path: String, callback: IStorageCallback<String>?) {
        val downloadService = Analytics.getDownloadService()
        if (downloadService != null) {
            downloadService.downloadToPath(url, path, DownloadStringCallback(callback))
        } else {
            callback?.onFailed()
        }
    }

    class DownloadStringCallback(private val callback: IStorageCallback<String>?) : IDownloadCallback {
        override fun onSuccessful(path: String) {
            callback?.onSuccess(path)
        }

        override fun onFailed() {
            callback?.onFailed()
        }
    }

    fun downloadAndUnzip(url: String, path: String, extension: String, callback: IStorageCallback<List<String>>?) {
        val downloadService = Analytics.getDownloadService()
        if (downloadService != null) {
            val targetPath = path + extension
            downloadService.downloadToPath(url, targetPath, UnzipDownloadCallback(extension, targetPath, callback))
        } else {
            callback?.onFailed()
        }
    }

    // Unzips a downloaded ".zip" off the main thread and reports the extracted paths on the main thread
    class UnzipDownloadCallback(
        private val extension: String,
        private val destPath: String,
        private val callback: IStorageCallback<List<String>>?
    ) : IDownloadCallback {
        override fun onSuccessful(path: String) {
            CoroutineScope(Dispatchers.IO).launch {
                val list = ArrayList<String>()
                if (extension == ".zip") {
                    ZipUtils.unzip(destPath, path)?.forEach { name ->
                        list.add(path + File.separator + name)
                    }
                }
                CoroutineScope(Dispatchers.Main).launch {
                    callback?.onSuccess(list)
                }
            }
        }

        override fun onFailed() {
            callback?.onFailed()
        }
    }

    class DownloadFunctionCallbackForUrl(private val function: ((String) -> Unit)?) : IDownloadCallback {
        override fun onSuccessful(path: String) {
            function?.invoke(path)
        }

        override fun onFailed() {
            function?.invoke("")
        }
    }

    class DownloadFunctionCallbackForPath(private val function: ((String) -> Unit)?) : IDownloadCallback {
        override fun onSuccessful(path: String) {
            function?.invoke(path)
        }

        override fun onFailed() {
            function?.invoke("")
        }
    }

    fun downloadFeatureEntry(url: String, data: FeatureEntryData? = null, function: ((String) -> Unit)? = null) {
        val downloadService = Analytics.getDownloadService()
        if (downloadService == null) {
            function?.invoke("")
        } else {
            var ext = FileUtils.getFileExtension(url)
            if (ext.isBlank()) {
                ext = ".mp3"
            }
            val name = FilePaths.createUniqueName(data?.name)
            downloadService.downloadToPath(url, FilePaths.getAudioFile("$name$ext"), DownloadFunctionCallbackForUrl(function))
        }
    }

    fun downloadFeatureImage(url: String?, data: FeatureEntryData? = null, function: ((String) -> Unit)? = null) {
        if (url == null || url.isBlank()) {
            function?.invoke("")
            return
        }
        val downloadService = Analytics.getDownloadService()
        if (downloadService == null) {
            function?.invoke("")
        } else {
            var ext = FileUtils.getFileExtension(url)
            if (ext.isBlank()) {
                ext = ".jpg"
            }
            val name = FilePaths.createUniqueName(data?.name)
            downloadService.downloadToPath(url, FilePaths.getImagesFile("$name$ext"), DownloadFunctionCallbackForPath(function))
        }
    }
}
