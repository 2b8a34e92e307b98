/*
 * Unpacks a zip archive entry by entry into a folder, creating folders as it goes. It returns the
 * relative names of the files it wrote.
 */
package utils

import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

object ZipUtils {

    /**
     * Extracts the zip file at [zipPath] into [destDir] and returns the names of the files written
     * (relative to [destDir]), or null when it can't be read.
     */
    @JvmStatic
    fun unzip(zipPath: String, destDir: String): List<String>? {
        val names = ArrayList<String>()
        val dest = File(destDir)
        return try {
            // use closes the stream even when reading fails. An IOException partway through still
            // returns null, and the files written before it stay on disk.
            ZipInputStream(File(zipPath).inputStream().buffered()).use { zip ->
                var entry = zip.nextEntry
                while (entry != null) {
                    val out = File(dest, entry.name)
                    if (entry.isDirectory) {
                        out.mkdirs()
                    } else {
                        // Parent folders are made for each file, because an archive can list a
                        // file before its folder entry or without one.
                        out.parentFile?.mkdirs()
                        out.outputStream().use { zip.copyTo(it) }
                        // Only files are recorded, so directory entries never appear in the
                        // result.
                        names.add(entry.name)
                    }
                    entry = zip.nextEntry
                }
            }
            names
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
