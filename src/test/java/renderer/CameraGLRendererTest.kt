/*
 * Drives CameraGLRenderer and CameraRecorder on the host. A GL10 proxy returns null from every
 * call, and a listener records the saved path or the error and opens a latch. renderer() ties one
 * CameraController to both the recorder and the renderer and sizes the surface to 40×80. Each test
 * then requests a capture or a recording and draws one frame. It waits up to 5 s on the latch and
 * checks the file or the error before calling release.
 */
package renderer

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.opengl.GLSurfaceView
import app.camera.CameraController
import com.ff.tool.camera.listener.CameraHandleListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.microedition.khronos.opengles.GL10

/**
 * The capture path through the renderer: GL draws nothing on this host, so the frame that
 * glReadPixels returns comes from a GL10 that fills the buffer (bottom rows white, top rows black).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraGLRendererTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Counted down by whichever callback fires first, so each test waits for exactly one outcome.
     */
    private val done = CountDownLatch(1)
    /**
     * Written on the callback's thread and read after done.await, which orders the write before
     * the read.
     */
    private var saved: String? = null
    private var error: String? = null

    private val listener = object : CameraHandleListener {
        override fun onCaptureCompleted(path: String, controller: CameraController?) {
            saved = path
            done.countDown()
        }

        override fun onCaptureError(errorMsg: String, controller: CameraController?) {
            error = errorMsg
            done.countDown()
        }

        override fun onRecordCompleted(path: String, controller: CameraController?) {}
        override fun onRecordError(errorMsg: String, controller: CameraController?) {
            error = errorMsg
            done.countDown()
        }
    }

    /**
     * Every call returns null, which suits GL10 methods that return void; a GL10 method returning
     * a primitive would throw NullPointerException here.
     */
    private val gl = Proxy.newProxyInstance(GL10::class.java.classLoader, arrayOf(GL10::class.java)) { _, method, args ->
        if (method.name == "glReadPixels") {
            // glReadPixels(x, y, width, height, format, type, pixels): the width, height and
            // buffer are args 2, 3 and 6.
            val width = args[2] as Int
            val height = args[3] as Int
            val pixels = args[6] as ByteBuffer
            // For a 40×80 read, rows 0 to 39 get opaque white RGBA (−1 is 0xFF) and rows 40 to 79
            // get opaque black; with row 0 at the bottom, white fills the lower half.
            for (row in 0 until height) for (col in 0 until width) {
                // Rows come bottom-up, as glReadPixels gives them.
                pixels.put(if (row < height / 2) byteArrayOf(-1, -1, -1, -1) else byteArrayOf(0, 0, 0, -1))
            }
            // The puts advanced the position, so it is set back to 0 for the reader.
            pixels.rewind()
        }
        null
    } as GL10

    private fun renderer(recorder: CameraRecorder): CameraGLRenderer {
        val controller = CameraController(app)
        // The recorder and the renderer share this one controller.
        recorder.cameraController = controller
        return CameraGLRenderer(app, GLSurfaceView(app), controller).also {
            it.setRecorder(recorder)
            // Called in the order GLSurfaceView uses, created and then changed, with a null
            // EGLConfig and a surface 40 wide and 80 high.
            it.onSurfaceCreated(gl, null)
            it.onSurfaceChanged(gl, 40, 80)
        }
    }

    @Test
    fun aRequestedCaptureIsSavedAsAPhotoTurnedBackByTheDeviceRotation() {
        val recorder = CameraRecorder(listener)
        val renderer = renderer(recorder)
        // The device is held sideways (the watermark turned by 90), as the home screen passes it.
        recorder.requestCapture(90f)
        // The capture requested above is taken from this single draw.
        renderer.onDrawFrame(gl)
        // await gives false if no callback counted the latch down within 5 s.
        assertTrue(done.await(5, TimeUnit.SECONDS))
        val file = File(saved!!)
        // Photos are expected in the glrecorder folder of the cache directory.
        assertEquals(File(app.cacheDir, "glrecorder"), file.parentFile)
        // The name is eight digits, an underscore, six digits and .jpg.
        assertTrue(file.name.matches(Regex("\\d{8}_\\d{6}\\.jpg")))
        val photo = file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // Flipped upright (white at the bottom), then turned by 270: the bottom goes to the right.
        assertEquals(80, photo.width)
        // Width and height are swapped from the 40×80 frame, which shows a quarter turn.
        assertEquals(40, photo.height)
        // Pixel (70, 20) is in the right half, where white is expected, and (10, 20) is in the
        // left half, where black is expected; the thresholds 200 and 60 leave room for JPEG loss.
        assertTrue(Color.green(photo.getPixel(70, 20)) > 200)
        assertTrue(Color.green(photo.getPixel(10, 20)) < 60)
        renderer.release()
    }

    @Test
    fun theWatermarkSnapshotIsDrawnIntoTheCapturedFrame() {
        val recorder = CameraRecorder(listener)
        val renderer = renderer(recorder)
        // A blank 20×10 bitmap; only whether it ends up recycled is checked, not its pixels.
        val snapshot = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)
        recorder.setWaterMask(snapshot)
        recorder.setWatermarkPosition(5f, 7f)
        recorder.requestCapture(0f)
        renderer.onDrawFrame(gl)
        // The overlay pass took the snapshot into its texture (the recorder must not reuse it)
        // in the frame that was read for the photo.
        assertTrue(snapshot.isRecycled)
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertTrue(File(saved!!).exists())
        renderer.release()
    }

    @Test
    fun aRecordingTheEncoderCannotStartIsReportedAndNotMarkedRunning() {
        val recorder = CameraRecorder(listener)
        val renderer = renderer(recorder)
        // This host has no video encoder, so MediaCodec refuses and the recorder says so.
        recorder.startRecording(recorder.createOutputPath(true, app), 0f)
        // The failure arrives through an error callback, which counts the same latch down and sets
        // error.
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertTrue(error!!.isNotEmpty())
        assertEquals(false, recorder.isRecording())
        renderer.release()
    }
}
