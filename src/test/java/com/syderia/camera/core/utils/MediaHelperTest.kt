/*
 * Tests for the media helpers that merge a watermark into a photo and read image sizes. solid
 * builds a filled in-memory bitmap and, separately, a JPEG of the same size on disk. One test
 * checks that a missing input falls back at once and that the in-memory merge draws the mark.
 * Another checks that the EXIF orientation turns the reported display size. The last waits on a
 * latch for the asynchronous FFmpeg watermark to finish.
 */
package com.syderia.camera.core.utils

import android.graphics.Bitmap
import android.graphics.Color
import androidx.exifinterface.media.ExifInterface
import app.runtime.RuntimeContext
import app.watermark2.FFmpegUtils
import com.syderia.camera.core.route.RouteNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class MediaHelperTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        RuntimeContext.application = app
        RouteNavigator.init(app)
    }

    /**
     * The file's pixels come from a fresh BufferedImage, so they are all zero (black), not the
     * bitmap's color. Only the file's size matters to the file-based tests.
     */
    private fun solid(w: Int, h: Int, color: Int, name: String): Pair<Bitmap, File> {
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        val file = File(app.cacheDir, name)
        ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file)
        return bmp to file
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aMissingInputFallsBackToTheCanvasMerge() {
        val (photo, _) = solid(40, 30, Color.BLUE, "photo.jpg")
        val (mark, markFile) = solid(5, 5, Color.RED, "mark.jpg")
        val position = MediaHelper.createWaterMaskPosition(5, 5, 5f, 5f, 2f)
        val results = mutableListOf<String>()

        // none.jpg is never written. The callback is asserted right after the call, so the ""
        // result must arrive on the calling thread.
        MediaHelper.addWaterMaskToFile(markFile.path, File(app.cacheDir, "none.jpg").path, position, false, "WATERMARK_IMAGE") { results += it }
        // A missing input completes at once, without FFmpeg: the caller's fallback runs.
        assertEquals(listOf(""), results)

        // The merged image keeps the photo's 40 px width. One sampled point falls inside the drawn
        // mark, the other outside it.
        val merged = MediaHelper.mergeBitmaps(photo, mark, position.left.toFloat(), position.top.toFloat(), 2f)!!
        assertEquals(40, merged.width)
        assertEquals(Color.RED, merged.getPixel(15, 15))
        assertEquals(Color.BLUE, merged.getPixel(25, 25))
    }

    @Test
    fun aQuarterTurnSwapsTheDisplaySizeOnly() {
        val (_, upright) = solid(40, 30, Color.BLUE, "upright.jpg")
        val (_, turned) = solid(40, 30, Color.BLUE, "turned.jpg")
        ExifInterface(turned.path).apply {
            // Only the EXIF orientation tag differs between the two files. Their stored pixels are
            // both 40×30.
            setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
            saveAttributes()
        }

        val a = MediaHelper.getImageSize(upright.path)
        val b = MediaHelper.getImageSize(turned.path)
        assertEquals(listOf(40, 30, 0), listOf(a.displayWidth, a.displayHeight, a.rotation))
        // ROTATE_90 swaps the display size to 30×40 and reports rotation 90; the upright file
        // keeps 40×30 with rotation 0.
        assertEquals(listOf(30, 40, 90), listOf(b.displayWidth, b.displayHeight, b.rotation))
    }

    @Test
    fun theWatermarkedFileIsWrittenIntoAFolderNotMadeYet() {
        val (_, photo) = solid(40, 30, Color.BLUE, "photo.jpg")
        val (_, mark) = solid(5, 5, Color.RED, "mark.jpg")
        // Neither shared nor shared/today exists beforehand, so success requires the output
        // folders to be created.
        val output = File(app.cacheDir, "shared/today/photo.png")
        val done = CountDownLatch(1)
        var succeeded = false

        // Both the success and the failure callbacks count the latch down, so a failure ends the
        // wait early instead of lasting the full 30 seconds.
        FFmpegUtils.addWatermark(photo.path, mark.path, 5, 5, 5, 5, output.path, { succeeded = true; done.countDown() }, { done.countDown() })

        assertTrue(done.await(30, TimeUnit.SECONDS))
        // Success needs both the callback flag and a real file at the output path.
        assertTrue(succeeded && output.isFile)
    }
}
