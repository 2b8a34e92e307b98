/*
 * File helpers built on java.io.File and the content resolver. They create folders, read and write
 * bytes and text, check paths, copy a picked content URI into the cache, and add images or videos
 * to the shared gallery. Both gallery entry points pass only an isVideo flag to saveToGallery,
 * which uses it to choose the folder and the collection. Folder creation is shared by the writers
 * and by the gallery path.
 */
package com.lib.base.util

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

object FileUtils {

    /**
     * Makes sure the directory exists; false when the path is blank or names a file.
     */
    fun createOrExistsDir(path: String?): Boolean {
        if (path.isNullOrBlank()) return false
        val dir = File(path)
        // An existing path counts only if it is a directory; mkdirs also creates any missing
        // parent folders.
        return if (dir.exists()) dir.isDirectory else dir.mkdirs()
    }

    /**
     * Writes the bytes over the file, creating its folder first; failures are thrown.
     */
    fun writeFileFromBytes(path: String, bytes: ByteArray) {
        val file = File(path)
        // A path with no folder part has no parent, so this step is skipped.
        file.parentFile?.let { createOrExistsDir(it.absolutePath) }
        file.writeBytes(bytes)
    }

    /**
     * Directories and missing files both give 0.
     */
    fun getFileSize(file: File): Long = if (file.isFile) file.length() else 0L

    /**
     * The extension with its dot (".jpg"), or "" when the last name has none.
     */
    fun getFileExtension(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        // The query and the folders are cut first: "/a/b.c/photo.jpg?x=1" gives photo.jpg and then
        // ".jpg", and "archive.tar.gz" gives ".gz".
        val name = path.substringBefore('?').substringAfterLast('/')
        val dot = name.lastIndexOf('.')
        return if (dot < 0) "" else name.substring(dot)
    }

    fun isFileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    fun deleteFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        // Only plain files are removed; for a directory the result is false and nothing is
        // deleted.
        return file.isFile && file.delete()
    }

    /**
     * Reads the whole asset as UTF-8 text and closes the stream; a missing asset throws.
     */
    fun readAssetsText(context: Context, assetsPath: String): String =
        context.assets.open(assetsPath).bufferedReader().use { it.readText() }

    /**
     * A readable path for a picked content: the file path for file: URIs, otherwise a copy of
     * the content in the cache folder. Null when it can't be read.
     */
    fun getFilePathFromUri(context: Context, uri: Uri): String? {
        // A URI with no scheme is also treated as a plain path.
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        // lastPathSegment is decoded, so a segment that contains slashes keeps only the part after
        // the last one.
        val name = uri.lastPathSegment?.substringAfterLast('/') ?: return null
        val type = context.contentResolver.getType(uri)
        // An extension from the MIME subtype is added only when the name has no dot: "123" with
        // image/png becomes "123.png", and a missing type or empty subtype adds nothing.
        val ext = if (name.contains('.')) "" else type?.substringAfter('/', "")?.let { if (it.isEmpty()) "" else ".$it" } ?: ""
        // Copies go under the cache's picked folder, so a later pick with the same name overwrites
        // the earlier copy.
        val target = File(context.cacheDir, "picked" + File.separator + name + ext)
        createOrExistsDir(target.parent)
        // A null stream returns null before the target file is opened.
        val input = context.contentResolver.openInputStream(uri) ?: return null
        // Both streams are closed even when the copy throws, and the exception still reaches the
        // caller.
        input.use { source -> target.outputStream().use { source.copyTo(it) } }
        return target.absolutePath
    }

    fun saveImageToGallery(context: Context, path: String, mimeType: String, album: String, width: Int, height: Int): Uri? =
        saveToGallery(context, path, mimeType, album, width, height, false)

    fun saveVideoToGallery(context: Context, path: String, mimeType: String, album: String, width: Int, height: Int): Uri? =
        saveToGallery(context, path, mimeType, album, width, height, true)

    /**
     * Copies the file into the shared Pictures or Movies folder under [album] through
     * MediaStore and returns the new entry, or null when the copy fails.
     */
    private fun saveToGallery(
        context: Context, path: String, mimeType: String, album: String,
        width: Int, height: Int, isVideo: Boolean
    ): Uri? {
        val source = File(path)
        if (!source.isFile) return null
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, source.name)
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        // Width and height are stored as given; nothing here reads them from the file.
        values.put(MediaStore.MediaColumns.WIDTH, width)
        values.put(MediaStore.MediaColumns.HEIGHT, height)
        val folder = if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
        // From Android 10 the store places the file by RELATIVE_PATH; earlier versions take an
        // absolute DATA path, whose album folder is created here first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder + File.separator + album)
        } else {
            @Suppress("DEPRECATION")
            val dir = File(Environment.getExternalStoragePublicDirectory(folder), album)
            createOrExistsDir(dir.absolutePath)
            @Suppress("DEPRECATION")
            values.put(MediaStore.MediaColumns.DATA, File(dir, source.name).absolutePath)
        }
        val collection = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val resolver = context.contentResolver
        // A refused insert returns null without writing anything.
        val uri = resolver.insert(collection, values) ?: return null
        return try {
            // The insert only creates the entry; the bytes are copied through the stream it opens.
            resolver.openOutputStream(uri)!!.use { out -> source.inputStream().use { it.copyTo(out) } }
            uri
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed copy deletes the entry, so no empty item is left in the gallery.
            resolver.delete(uri, null, null)
            null
        }
    }
}
