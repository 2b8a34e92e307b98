/*
 * GL-thread renderer that ties the camera preview to recording and still capture. onSurfaceCreated
 * builds the drawer's GL objects, hands the drawer's SurfaceTexture to the camera and creates an
 * encoder on the current EGL context. onSurfaceChanged passes the surface size to the drawer, the
 * camera and the encoder. Each onDrawFrame draws the latest camera frame, feeds the resulting
 * texture and its timestamp to the encoder, then serves any pending capture request. The recorder
 * gets the same encoder whether setRecorder runs before or after surface creation.
 */
package renderer

import android.content.Context
import android.opengl.EGL14
import android.opengl.GLSurfaceView
import app.camera.CameraController
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import encoder.VideoEncoder

class CameraGLRenderer(
    private val context: Context,
    surfaceView: GLSurfaceView,
    private val cameraController: CameraController
) : GLSurfaceView.Renderer {
    private var encoder: VideoEncoder? = null
    private var recorder: CameraRecorder? = null

    private var surfaceWidth = 0
    private var surfaceHeight = 0

    private val drawer = PreviewDrawer(surfaceView)

    fun release() {
        cameraController.release()
        drawer.releaseFilters()
        recorder?.release()
        encoder?.release()
    }

    fun stopCamera() {
        cameraController.release()
    }

    fun setRecorder(recorder: CameraRecorder) {
        this.recorder = recorder
        this.recorder?.encoder = encoder
        this.recorder?.setDrawer(drawer)
    }

    override fun onDrawFrame(gl: GL10?) {
        val textureId = drawer.drawFrame(gl)

        //draw recording
        encoder!!.encodeFrame(textureId, drawer.getTimestamp())

        //draw capture
        recorder?.run {
            if (captureRequested) {
                // The flag is cleared before reading, so one request gives one read. The read
                // comes after drawing, so it captures the frame just rendered.
                captureRequested = false
                readPixels(gl, context, surfaceWidth, surfaceHeight)
            }
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        this.surfaceWidth = width
        this.surfaceHeight = height
        drawer.resize(width, height)
        cameraController.setPreviewSize(width, height)
        encoder?.setSize(width, height)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        drawer.init(context)
        cameraController.setSurfaceTexture(drawer.surfaceTexture)

        val sharedContext = EGL14.eglGetCurrentContext()
        // Sharing the current EGL context lets the encoder read the preview texture.
        // onSurfaceChanged then replaces the 1080 by 1920 size. An encoder from a lost context is
        // released first.
        encoder?.release()
        encoder = VideoEncoder(context, 1080, 1920, sharedContext)

        recorder?.encoder = encoder
    }
}
