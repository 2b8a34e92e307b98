/*
 * Coordinates video recording and still capture on top of the renderer's encoder and drawer, and
 * reports results to a CameraHandleListener. Recording starts and stops through the encoder, whose
 * completion and failure callbacks are installed whenever an encoder is assigned. A still capture
 * is a handshake: requestCapture stores the rotation and sets a flag, the GL thread sees the flag
 * and calls readPixels, and a background thread turns the pixels into a JPEG.
 */
package renderer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.opengl.GLES20
import android.util.Log
import app.thread.BackgroundRunner
import app.camera.CameraController
import com.ff.tool.camera.listener.CameraHandleListener
import com.ff.tool.camera.listener.VideoCaptureCallback
import com.lib.base.util.FileUtils
import encoder.VideoEncoder
import app.json.BitmapConverter
import app.json.DateFormatter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.microedition.khronos.opengles.GL10

class CameraRecorder(val listener: CameraHandleListener) {
    var recording=false
    fun isRecording() = recording
    var cameraController: CameraController? = null
    /**
     * Volatile because it is set from the caller's thread but read and cleared on the GL thread.
     */
    @Volatile var captureRequested = false
    private var rotation=0F
    private var drawer: PreviewDrawer? = null

    var encoder: VideoEncoder? = null
        set(value) {
            field = value
            // Every assigned encoder gets this callback, so an encoder the renderer replaces still
            // reports to the listener. A null file is reported as an error with an empty message.
            field?.setCaptureCallback(object : VideoCaptureCallback {
                override fun fail(error: String) {
                    listener.onRecordError(error, cameraController)
                }

                override fun onCaptured(file: String?) {
                    if (file != null) {
                        listener.onRecordCompleted(file, cameraController)
                    } else {
                        listener.onRecordError("", cameraController)
                    }
                }
            })
        }

    fun setDrawer(drawer: PreviewDrawer) {
        this.drawer = drawer
    }

    fun createOutputPath(isVideo: Boolean,context: Context): String {
        val baseDir= context.cacheDir.absolutePath + "/glrecorder/"
        FileUtils.createOrExistsDir(baseDir)
        val extension = if (isVideo) ".mp4" else ".jpg"
        // The name has one-second resolution, so two calls within the same second return the same
        // path.
        return baseDir + DateFormatter.format(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + extension
    }

    fun release() {

    }

    fun setWaterMask(waterMask: Bitmap?) {
        if (waterMask == null) {
            return
        }
        drawer?.setWatermark(waterMask)
    }

    fun stopRecording() {
        recording=false
        encoder?.stopRecording()
        drawer?.stopWatermark()
    }

    fun startRecording(outPath:String,rotation:Float){
        try {
            // A failure here is reported through onRecordError instead of being thrown, and
            // recording stays false.
            encoder!!.startRecording(1f,outPath,rotation)
            recording=true
        }catch (ex:Throwable){
            ex.printStackTrace()
            recording=false
            listener.onRecordError(ex.toString(), cameraController)
        }

    }

    fun switchCamera() {
        cameraController?.switchCamera()
    }

    fun setFlashOff(flashOff: Boolean) {
        cameraController?.setTorchEnabled(!flashOff)
    }


    private fun saveBitmap(width: Int, height: Int, pixelBuffer: ByteBuffer,context: Context) {
        try {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.copyPixelsFromBuffer(pixelBuffer)
            val matrix = Matrix()
            matrix.postScale(1f, -1f) // Flip vertically
            // glReadPixels returns rows bottom-up, hence the flip. The rotation reverses the
            // requested angle; for example, 90 degrees becomes a 270-degree turn.
            matrix.postRotate(360F- rotation)
            val flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false)
            bitmap.recycle()
            val path=createOutputPath(false,context)
            FileUtils.writeFileFromBytes(path, BitmapConverter.toBytes(flippedBitmap))
            flippedBitmap.recycle()
            drawer?.stopWatermark()
            listener.onCaptureCompleted(path, cameraController)
        }catch (ex:Throwable){
            listener.onCaptureError(ex.toString(), cameraController)
        }
    }

    fun readPixels(gl: GL10?, context: Context,width:Int,height:Int) {
        Log.d("CameraRenderer", "readPixels: ")
        // For a 1080 by 1920 surface this is 8,294,400 bytes.
        val bufferSize = width * height * 4 // RGBA 4 bytes per pixel

        try {
            val pixelBuffer = ByteBuffer.allocateDirect(bufferSize)
            pixelBuffer.order(ByteOrder.nativeOrder())
            gl!!.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer)
            // The read has to run on the GL thread that owns the context. Encoding and writing the
            // file move off that thread so the frame loop is not held up.
            BackgroundRunner.execute {
                this.saveBitmap(width, height, pixelBuffer,context)
            }
        }catch (ex:Throwable){
            listener.onCaptureError(ex.toString(), cameraController)
        }
    }


    fun requestCapture(degrees: Float) {
        rotation=degrees
        captureRequested = true
    }

    fun setWatermarkPosition(x: Float, y: Float) {
        drawer?.setWatermarkPosition(x,y)
    }

}
