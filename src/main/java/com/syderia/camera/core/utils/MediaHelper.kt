/*
 * Reads the size and rotation of video and image files, computes where a watermark goes, and
 * merges a watermark bitmap onto a background. It also hands a target file and a watermark file to
 * FFmpegUtils, which writes a new watermarked file into a cache subdirectory. The size readers
 * return an OrientedSize instead of throwing, so callers must treat 0 as unknown.
 * createWaterMaskPosition builds the Margins that addWaterMaskToFile later forwards to FFmpeg.
 * Image rotation comes from EXIF through the shared private getExifRotation helper.
 */
package com.syderia.camera.core.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.media.MediaMetadataRetriever
import android.net.Uri

import androidx.exifinterface.media.ExifInterface

import app.config.AppConfig
import app.logging.Logger
import app.number.NumberUtil
import app.runtime.RuntimeContext
import app.text.StringUtil
import app.watermark.nav.Margins
import app.watermark.nav.OrientedSize
import app.watermark2.FFmpegUtils
import com.lib.base.util.FileUtils
import storage.getCacheSubDir

import java.io.File
import java.io.InputStream

class MediaHelper {

    companion object {

        const val TAG = "MediaHelper"


        /**
         * A null or blank path returns the default OrientedSize() at once. If setDataSource or
         * extraction throws, any of width, height and rotation parsed before the failure are kept
         * and the rest stay 0. Absent metadata falls back to the 0 passed as NumberUtil.parseInt's
         * default.
         */
        fun getVideoSize(path: String?): OrientedSize {
            if (path == null || StringUtil.isBlank(path)) {
                return OrientedSize();
            }

            var width = 0
            var height = 0
            var rotation = 0
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(RuntimeContext.context, Uri.fromFile(File(path)))

                width = NumberUtil.parseInt(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), 0)
                height =  NumberUtil.parseInt(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), 0)
                rotation =  NumberUtil.parseInt(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION), 0)

                Logger.log(TAG, "getVideoSize: width=$width, height=$height, $rotation}")
            } catch (th: Throwable) {
                if (AppConfig.DEBUG) {
                    th.printStackTrace()
                }
            } finally {
                // Runs in finally, so the retriever is released on both success and failure.
                retriever.release()
            }
            return OrientedSize(width, height, rotation);
        }

        fun getImageSize(imagePath: String?): OrientedSize {
            if (imagePath == null || StringUtil.isBlank(imagePath)) {
                return OrientedSize();
            }

            var width = 0
            var height = 0
            var rotation = 0
            try {
                val options = BitmapFactory.Options()
                // Fills outWidth and outHeight without allocating pixels. If the file cannot be
                // decoded, BitmapFactory sets outWidth to -1, so width and height can come back as
                // -1 rather than 0.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(imagePath, options)
                rotation = getExifRotation(imagePath)
                width = options.outWidth
                height = options.outHeight
                Logger.log(TAG, "getImageSize: width=$width, height=$height, $rotation")
            } catch (th: Throwable) {
            }

            return OrientedSize(width, height, rotation)
        }

        /**
         * Uses Margins as a box: right and bottom carry the scaled width and height, not distances
         * from the edges. Example: viewW 200, viewH 100, left 10, top 20 and scale 1.5 give right
         * 300, bottom 150, left 15 and top 30. toInt truncates any fraction.
         */
        fun createWaterMaskPosition(
            viewW: Int, viewH: Int,
            left: Float, top: Float, scale: Float
        ): Margins {
            val margins = Margins()
            margins.right = (viewW * scale).toInt()
            margins.bottom = (viewH * scale).toInt()
            margins.left = (left * scale).toInt()
            margins.top = (top * scale).toInt()
            Logger.log(
                TAG, "createWaterMaskPosition w:${margins.right} h:${margins.bottom} left:${margins.left} top:${margins.top}"
            )
            return margins
        }

        /**
         * The result is ARGB_8888 at the background's size. The foreground is scaled first and
         * then moved, so left and top are in output pixels and are not scaled. Example: with scale
         * 0.5 and left 40, a foreground point at x=100 lands at x=90. Any allocation or drawing
         * error returns null.
         */
        fun mergeBitmaps(
            bg: Bitmap,
            fg: Bitmap,
            left: Float,
            top: Float, scale: Float
        ): Bitmap? {
            return try {
                val result = Bitmap.createBitmap(bg.width, bg.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(result)
                canvas.drawBitmap(bg, 0f, 0f, null)
                val matrix = Matrix()
                matrix.postScale(scale, scale)
                matrix.postTranslate(left, top)
                canvas.drawBitmap(fg, matrix, null)
                canvas.save()
                canvas.restore()
                result
            } catch (e: Throwable) {
                null
            }
        }

        /**
         * onComplete always gets a single call, with dstFile on success or "" on failure.
         */
        fun addWaterMaskToFile(
            waterMask: String, targetFile: String,
            position: Margins, delete: Boolean,
            type: String, onComplete: (String) -> Unit
        ) {
            // Input checks run before any cache-dir or FFmpeg work. On these early failures the
            // inputs are not deleted, even when delete is true.
            if (!FileUtils.isFileExists(waterMask)) {
                Logger.log(TAG, "addWaterMaskToImage error: waterMaskPath is empty")
                onComplete.invoke("")
                return
            }

            if (!FileUtils.isFileExists(targetFile)) {
                Logger.log(TAG, "addWaterMaskToImage error: targetFile is empty")
                onComplete.invoke("")
                return
            }

            val waterImageDir = getCacheSubDir("conflateWaterMask")
            // An empty path from getCacheSubDir is treated as failure to create the directory.
            if (waterImageDir == "") {
                Logger.log(TAG, "addWaterMaskToImage error: cache dir create error")
                onComplete.invoke("")
                return
            }

            // Only the exact string WATERMARK_VIDEO yields .mp4; every other type value, including
            // unknown ones, produces .png.
            val ext = if (type == "WATERMARK_VIDEO") ".mp4" else ".png"
            val dstFile = "$waterImageDir/CAMERA_${System.currentTimeMillis()}${ext}"
            // Passes right and bottom (the scaled size from createWaterMaskPosition) ahead of left
            // and top.
            FFmpegUtils.addWatermark(
                targetFile, waterMask,
                position.right, position.bottom,
                position.left, position.top, dstFile,
                {
                    Logger.log(TAG, "addWaterMaskToImage success:file:$dstFile ")
                    // When delete is set, both inputs are removed whether FFmpeg succeeds or
                    // fails, as the failure branch below does the same.
                    if (delete) {
                        FileUtils.deleteFile(targetFile)
                        FileUtils.deleteFile(waterMask)
                    }
                    onComplete.invoke(dstFile)
                },
                {
                    Logger.log(TAG, "addWaterMaskToImage error:FFmpeg addWatermark error")
                    if (delete) {
                        FileUtils.deleteFile(targetFile)
                        FileUtils.deleteFile(waterMask)
                    }
                    onComplete.invoke("")
                }
            )
        }

        /**
         * The ExifInterface constructor is wrapped in a lambda so it runs inside the shared
         * helper's try block. A missing or unreadable file then yields 0 instead of throwing.
         */
        fun getExifRotation(path: String): Int = getExifRotation { ExifInterface(path) }

        /** Same as getExifRotation(path), for an image read from a stream (a content address). */
        fun getExifRotation(input: InputStream): Int = getExifRotation { ExifInterface(input) }

        /**
         * Only the three pure rotation orientations map to degrees. Flips, transposes, normal
         * orientation, a missing tag and any read error all give 0.
         */
        private fun getExifRotation(exif: () -> ExifInterface): Int {
            var rotationDegrees = 0
            try {
                val orientation = exif().getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                rotationDegrees = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    else -> 0
                }
            } catch (th: Throwable) {
            }
            return rotationDegrees
        }

    }
}
