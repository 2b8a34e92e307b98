/*
 * Writes bitmaps and bytes to files, copies images and videos into a gallery directory, asks the
 * media scanner to index them, and starts downloads through the download service from Analytics.
 * Callback-style methods launch their own coroutine scope, and suspend variants run their work on
 * Dispatchers.IO. Every gallery copy goes through moveFileToGallery or moveVideoFileToGallery,
 * which return Uri.EMPTY on failure; the public wrappers turn that into false, onFailed or null.
 * Scans are posted with a 100 ms delay through BackgroundRunner. Download results are adapted from
 * IDownloadCallback to IStorageCallback or to a plain function.
 */
package com.syderia.camera.core.storage

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.lib.base.util.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.json.BitmapConverter
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import utils.ZipUtils
import app.runtime.UserCenterConfig
import com.lib.service.interaction.callbacks.IDownloadCallback
import com.syderia.camera.core.bean.FeatureEntryData
import java.io.File
import app.thread.BackgroundRunner
import app.analytics.Analytics
import storage.createCacheFileName
import storage.createUniqueName
import storage.getAudioFile
import storage.getImagesFile

object MStorage {
    /**
     * Writes on IO, then switches to Main for the callback, so the caller gets onSuccess with the
     * same path or onFailed on the main thread; write exceptions are caught and printed.
     */
    fun save(path: String, content: ByteArray, callback: IStorageCallback<String>?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                FileUtils.writeFileFromBytes(path, content)
                CoroutineScope(Dispatchers.Main).launch { callback?.onSuccess(path) }
            } catch (e: Exception) {
                e.printStackTrace()
                CoroutineScope(Dispatchers.Main).launch { callback?.onFailed() }
            }
        }
    }

    /**
     * This suspend variant has no callback, so a write error propagates to the caller instead of
     * being caught.
     */
    suspend fun saveBitmap(path: String, bitmap: Bitmap) {
        withContext(Dispatchers.IO) {
            FileUtils.writeFileFromBytes(path, BitmapConverter.toBytes(bitmap))
        }
    }

    /**
     * Same flow as save, but the bitmap is first turned into bytes by BitmapConverter.
     */
    fun saveBitmap(path: String, bitmap: Bitmap, callback: IStorageCallback<String>?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                FileUtils.writeFileFromBytes(path, BitmapConverter.toBytes(bitmap))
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
            // Goes through the nullable Static wrappers, so a missing source or a failed copy
            // gives null, skips the scan and yields false.
            val uri = moveVideoFileToGalleryStatic(filePath)
            if (uri != null) scanMediaUriStatic(activity, uri)
            uri != null
        }

    /**
     * onFailed has an empty default, so an implementer may override only onSuccess.
     */
    interface IStorageCallback<T> {
        fun onFailed() {}
        fun onSuccess(data: T)
    }

    /**
     * The target is the public DCIM folder plus the app name; if that path is empty, it is
     * external storage plus the app name plus pictures. The directory is created if it is missing.
     */
    fun getSaveDirectory(): String {
        val baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
        val directory = if (baseDir.isNullOrEmpty()) {
            val externalDir = Environment.getExternalStorageDirectory().absolutePath
            "$externalDir${File.separator}${UserCenterConfig.appName}${File.separator}pictures"
        } else {
            "$baseDir${File.separator}${UserCenterConfig.appName}"
        }
        // The trailing separator matters because the copy helpers append the source file name
        // directly, so a.jpg becomes DIR/a.jpg rather than DIRa.jpg.
        val normalized = if (directory.endsWith(File.separator)) directory else directory + File.separator
        FileUtils.createOrExistsDir(normalized)
        return normalized
    }

    fun getImageMimeType(path: String): String {
        // Dots are stripped and the case lowered, so PNG or .png both give image/png; a path with
        // no extension gives image/jpg.
        val ext = FileUtils.getFileExtension(path).replace(".", "").lowercase().ifEmpty { "jpg" }
        return "image/$ext"
    }

    fun getVideoMimeType(path: String): String {
        // Same rule for video: MOV gives video/mov, and no extension gives video/mp4.
        val ext = FileUtils.getFileExtension(path).replace(".", "").lowercase().ifEmpty { "mp4" }
        return "video/$ext"
    }

    fun scanFileToGallery(activity: Activity, file: File) {
        scanMediaUriDelayed(activity, Uri.fromFile(file))
    }

    fun scanFilePathToGallery(activity: Activity, path: String?) {
        // A null or empty path is ignored, and no broadcast is sent.
        if (path.isNullOrEmpty()) {
            return
        }
        scanFileToGallery(activity, File(path))
    }

    private fun scanMediaUriDelayed(activity: Activity, uri: Uri) {
        // The scan broadcast is posted 100 ms later on BackgroundRunner, so the caller returns
        // before the scan is requested.
        BackgroundRunner.postDelayed({ sendMediaScanBroadcast(uri, activity) }, 100L)
    }

    fun sendMediaScanBroadcast(uri: Uri, activity: Activity) {
        // Any exception from sendBroadcast is printed and swallowed.
        try {
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = uri
            activity.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun saveBitmapWithName(bitmap: Bitmap, fileName: String, callback: IStorageCallback<String>?) {
        // The path comes from getImagesFile with .jpg appended to the given name, and onSuccess
        // receives that same path.
        val imagesFile = getImagesFile("$fileName.jpg")
        CoroutineScope(Dispatchers.IO).launch {
            FileUtils.writeFileFromBytes(imagesFile, BitmapConverter.toBytes(bitmap))
            callback?.onSuccess(imagesFile)
        }
    }

    /**
     * Takes a compress format (JPEG by default); the bitmap-first parameter order separates this
     * overload from the path-first one.
     */
    suspend fun saveBitmap(bitmap: Bitmap, path: String, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG) {
        withContext(Dispatchers.IO) {
            FileUtils.writeFileFromBytes(path, BitmapConverter.toBytes(bitmap, format))
        }
    }

    suspend fun moveToGalleryAndNotify(activity: FragmentActivity, filePath: String): Boolean {
        return withContext(Dispatchers.IO) {
            val uri = moveFileToGallery(filePath)
            // Uri.EMPTY marks a missing source or a failed copy, and only a real copy is scanned.
            if (uri == Uri.EMPTY) return@withContext false
            scanMediaUriDelayed(activity, uri)
            true
        }
    }

    fun moveToGallery(activity: FragmentActivity, filePath: String, callback: IStorageCallback<String>?) {
        // Launched on Main, but moveFileToGallery switches to IO itself, so the callback runs on
        // Main after the copy has finished.
        CoroutineScope(Dispatchers.Main).launch {
            val uri = moveFileToGallery(filePath)
            if (uri == Uri.EMPTY) {
                callback?.onFailed()
            } else {
                scanMediaUriDelayed(activity, uri)
                // onSuccess gets the file path of the copy, and the uri string is used only when
                // that path is empty.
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
        // Video counterpart of moveToGallery, with the same Main-thread callback and the same
        // path-or-uri result.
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
        // Copies rather than moves: the source stays, and copyTo with overwrite true replaces any
        // file of the same name in the gallery directory.
        return withContext(Dispatchers.IO) {
            val source = File(filePath)
            // A missing source returns Uri.EMPTY before the save directory is resolved or created.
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
        // Same copy steps as moveFileToGallery, sharing its directory and file-name rules.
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

    // The same moves for the top-level Move* functions, with null on failure
    suspend fun moveFileToGalleryStatic(filePath: String): Uri? = moveFileToGallery(filePath).takeIf { it != Uri.EMPTY }

    suspend fun moveVideoFileToGalleryStatic(filePath: String): Uri? =
        moveVideoFileToGallery(filePath).takeIf { it != Uri.EMPTY }

    fun scanMediaUriStatic(activity: Activity, uri: Uri) = scanMediaUriDelayed(activity, uri)

    /**
     * Copies the paths in order and scans each success, skipping failures. onFailed fires only
     * when nothing was copied, which includes a null or empty list; for example, three paths with
     * one missing give onSuccess with two URIs.
     */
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

    /**
     * Blocking write with no coroutine, so the I/O runs on the calling thread; returns the
     * cache-named path under the images location.
     */
    fun saveBitmapToTempFile(bitmap: Bitmap): String {
        val tempPath = getImagesFile(createCacheFileName(".jpg"))
        FileUtils.writeFileFromBytes(tempPath, BitmapConverter.toBytes(bitmap))
        return tempPath
    }

    fun saveBytes(data: ByteArray?, path: String, callback: IStorageCallback<String>?) {
        CoroutineScope(Dispatchers.IO).launch {
            // A null array reports onFailed without touching the file.
            if (data == null) {
                callback?.onFailed()
            } else {
                FileUtils.writeFileFromBytes(path, data)
                callback?.onSuccess(path)
            }
        }
    }

    fun downloadToPath(url: String, path: String, callback: IStorageCallback<String>?) {
        // Without a download service, the callback fails at once.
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
            // The download is saved at path plus extension, while the unzip extracts into path
            // itself; for example, path x with .zip downloads to x.zip and extracts into x.
            val targetPath = path + extension
            downloadService.downloadToPath(url, targetPath, UnzipDownloadCallback(extension, path, callback))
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
                // Only .zip is unpacked, so any other extension succeeds with an empty list; a
                // null result from unzip also gives an empty list.
                if (extension == ".zip") {
                    ZipUtils.unzip(path, destPath)?.forEach { name ->
                        list.add(destPath + File.separator + name)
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

    /**
     * Failure is passed to the function as an empty string, the same type as a successful path.
     */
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
            // A missing extension defaults to .mp3, and the file name comes from createUniqueName
            // on the entry name, which may be null.
            var ext = FileUtils.getFileExtension(url)
            if (ext.isBlank()) {
                ext = ".mp3"
            }
            val name = createUniqueName(data?.name)
            downloadService.downloadToPath(url, getAudioFile("$name$ext"), DownloadFunctionCallbackForUrl(function))
        }
    }

    fun downloadFeatureImage(url: String?, data: FeatureEntryData? = null, function: ((String) -> Unit)? = null) {
        // A null or blank url reports an empty string at once, before the download service is
        // looked up.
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
            val name = createUniqueName(data?.name)
            // The image is saved under the images location, with .jpg as the fallback extension.
            downloadService.downloadToPath(url, getImagesFile("$name$ext"), DownloadFunctionCallbackForPath(function))
        }
    }
}
