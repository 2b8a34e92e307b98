/**
 * 文件路径统一管理
 * 约束：
 * - 仅管理应用私有缓存目录下的文件路径
 * - 为各类文件提供统一的获取入口
 */
@file:JvmName("FilePaths")

package storage

import com.lib.base.util.FileUtils
import com.syderia.camera.core.bean.FeatureEntryData
import app.runtime.RuntimeContext
import java.io.File
import java.util.UUID

/**
 * 获取图片缓存文件完整路径
 * @param fileName 文件名
 */
fun getImagesFile(fileName: String): String {
    // The directory is created on demand, but the returned file path is only a string and no file
    // is created.
    val dir = getCacheSubDir("images")
    return dir + File.separator + fileName
}

/**
 * 获取音频文件路径
 */
fun getAudioFile(fileName: String): String {
    val dir = getCacheSubDir("audio")
    return dir + File.separator + fileName
}

/**
 * 获取背景音乐文件路径
 */
fun getBgmFile(fileName: String): String {
    val dir = getCacheSubDir("bgm")
    return dir + File.separator + fileName
}

/**
 * 获取缓存根目录下的子目录路径，并确保目录存在
 * @param folderName 子目录名称
 */
fun getCacheSubDir(folderName: String): String {
    // folderName may contain separators, such as "videos/trip" from getVideoFile, which gives
    // <cacheDir>/videos/trip. createOrExistsDir runs on every call, so each caller gets a
    // directory that exists.
    val cacheDir = RuntimeContext.instance.context.cacheDir.absolutePath + File.separator + folderName
    FileUtils.createOrExistsDir(cacheDir)
    return cacheDir
}

/**
 * 获取应用缓存目录的绝对路径
 */
fun getCacheDirPath(): String {
    val cacheDir = RuntimeContext.instance.context.cacheDir.absolutePath
    FileUtils.createOrExistsDir(cacheDir)
    return cacheDir
}

/**
 * 创建缓存文件名
 * @param fileExt 文件后缀（可选，应包含点号，如 ".jpg"）
 */
fun createCacheFileName(fileExt: String = ""): String {
    // The name depends only on the millisecond clock, so two calls in the same millisecond return
    // the same name. With 123 ms and ".jpg", the result is "cache_123.jpg".
    return "cache_${System.currentTimeMillis()}${fileExt}"
}

/**
 * 获取文件存储子目录下的完整路径
 */
fun getFilesFile(fileName: String): String {
    val dir = getCacheSubDir("files")
    return dir + File.separator + fileName
}

/**
 * 根据 FeatureEntryData 生成图片缓存目录下的唯一文件路径
 * @param feature 功能入口数据
 * @param ext 扩展名（应包含点号，如 ".jpg"）
 */
fun getFeatureFileName(feature: FeatureEntryData?, ext: String?): String {
    // A null feature or null key gives no prefix. Key "beauty" with ".jpg" yields
    // images/beauty<random UUID>.jpg.
    val fileName = "${createUniqueName(feature?.key)}${ext}"
    return getImagesFile(fileName)
}

/**
 * 获取 records 目录并确保存在
 */
fun getRecordsDir(): String {
    return getCacheSubDir("records")
}

/**
 * 获取 records 目录下的文件路径
 */
fun getRecordsFile(fileName: String): String {
    // Reaches the records directory through getRecordsDir, so the directory is created first.
    return getRecordsDir() + File.separator + fileName
}

/**
 * 获取结果输出目录并确保存在
 */
fun getResultsDir(): String {
    return getCacheSubDir("results")
}

/**
 * 获取临时文件目录并确保存在
 */
fun getTempDir(): String {
    return getCacheSubDir("temp")
}

/**
 * 获取结果文件路径
 */
fun getResultsFile(fileName: String): String {
    return getResultsDir() + File.separator + fileName
}

/**
 * 获取临时文件路径
 */
fun getTempFile(fileName: String): String {
    return getTempDir() + File.separator + fileName
}

/**
 * 获取文本文件路径
 */
fun getTextFile(fileName: String): String {
    val dir = getCacheSubDir("text")
    return dir + File.separator + fileName
}

/**
 * 获取视频文件路径
 * @param fileName 文件名
 * @param subDir 子目录名称（可选）
 */
fun getVideoFile(fileName: String, subDir: String? = null): String {
    // A null, empty or whitespace-only subDir falls back to the plain videos directory.
    return if (!subDir.isNullOrBlank()) {
        val dir = getCacheSubDir("videos${File.separator}$subDir")
        dir + File.separator + fileName
    } else {
        val dir = getCacheSubDir("videos")
        dir + File.separator + fileName
    }
}

/**
 * 生成唯一名称（可带前缀）
 */
fun createUniqueName(prefix: String? = null): String {
    // The prefix is joined directly to the UUID, with no separator between them.
    return "${prefix ?: ""}${UUID.randomUUID()}"
}
