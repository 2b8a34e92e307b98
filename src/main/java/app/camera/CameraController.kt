package app.camera

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import app.camera.control.PreviewSizeSelector
import kotlin.math.max
import kotlin.math.min
import app.camera.control.CameraController as RequestController

/**
 * Opens a camera2 device and streams its preview into the renderer's SurfaceTexture. All camera
 * work runs on one handler thread, so the public calls can come from the UI or the GL thread.
 * Failures go to [errorListener] instead of being thrown.
 */
class CameraController(context: Context) {
    private val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    // Flash, focus and zoom state, written into every preview request.
    private val requestController = RequestController()
    private val sizeSelector = PreviewSizeSelector()
    private var thread: HandlerThread? = null
    private var handler: Handler? = null
    private var device: CameraDevice? = null
    private var session: CameraCaptureSession? = null
    private var requestBuilder: CaptureRequest.Builder? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var surface: Surface? = null
    private var lensFacing = CameraCharacteristics.LENS_FACING_BACK

    var errorListener: ((String) -> Unit)? = null

    fun open() {
        post { openCamera() }
    }

    fun setSurfaceTexture(texture: SurfaceTexture?) {
        post {
            surfaceTexture = texture
            startPreview()
        }
    }

    /**
     * Camera sizes are landscape, so a portrait view of width x height asks for height x width.
     */
    fun setPreviewSize(width: Int, height: Int) {
        post {
            sizeSelector.setTargetSize(max(width, height), min(width, height))
            if (sizeSelector.hasSizeChanged()) startPreview()
        }
    }

    fun setTorchEnabled(enabled: Boolean) {
        post {
            requestController.setFlashOff(!enabled)
            updatePreview()
        }
    }

    /**
     * Closes the current lens and opens the one facing the other way.
     */
    fun switchCamera() {
        post {
            lensFacing = if (lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                CameraCharacteristics.LENS_FACING_FRONT
            } else {
                CameraCharacteristics.LENS_FACING_BACK
            }
            closeCamera()
            openCamera()
        }
    }

    /**
     * Closes the camera and ends the camera thread; a later open() starts a new one.
     */
    fun release() {
        synchronized(this) {
            val cameraHandler = handler ?: return
            cameraHandler.post { closeCamera() }
            thread?.quitSafely()
            thread = null
            handler = null
        }
    }

    private fun post(task: () -> Unit) {
        synchronized(this) {
            if (handler == null) {
                thread = HandlerThread("camera").also {
                    it.start()
                    handler = Handler(it.looper)
                }
            }
            handler!!.post(task)
        }
    }

    @SuppressLint("MissingPermission")
    private fun openCamera() {
        try {
            val ids = cameraManager.cameraIdList
            val id = ids.firstOrNull {
                cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == lensFacing
            } ?: ids.firstOrNull()
            if (id == null) {
                errorListener?.invoke("no camera")
                return
            }
            val characteristics = cameraManager.getCameraCharacteristics(id)
            requestController.updateCharacteristics(characteristics)
            sizeSelector.loadSizes(characteristics)
            cameraManager.openCamera(id, object : CameraDevice.StateCallback() {
                override fun onOpened(camera: CameraDevice) {
                    device = camera
                    startPreview()
                }

                override fun onDisconnected(camera: CameraDevice) {
                    camera.close()
                    if (device === camera) device = null
                }

                override fun onError(camera: CameraDevice, error: Int) {
                    camera.close()
                    if (device === camera) device = null
                    errorListener?.invoke("camera error $error")
                }
            }, handler)
        } catch (e: Exception) {
            errorListener?.invoke(e.toString())
        }
    }

    /**
     * (Re)creates the preview session once the device and the texture both exist.
     */
    private fun startPreview() {
        val camera = device ?: return
        val texture = surfaceTexture ?: return
        session?.close()
        session = null
        // Without a size of the view's ratio the camera keeps its default buffer size.
        if (sizeSelector.getSelectedWidth() > 0) {
            texture.setDefaultBufferSize(sizeSelector.getSelectedWidth(), sizeSelector.getSelectedHeight())
        }
        sizeSelector.clearSizeChanged()
        surface?.release()
        val target = Surface(texture)
        surface = target
        try {
            val builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            builder.addTarget(target)
            requestBuilder = builder
            @Suppress("DEPRECATION")
            camera.createCaptureSession(listOf(target), object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(captureSession: CameraCaptureSession) {
                    if (device !== camera) {
                        captureSession.close()
                        return
                    }
                    session = captureSession
                    updatePreview()
                }

                override fun onConfigureFailed(captureSession: CameraCaptureSession) {
                    errorListener?.invoke("preview session failed")
                }
            }, handler)
        } catch (e: Exception) {
            errorListener?.invoke(e.toString())
        }
    }

    private fun updatePreview() {
        val builder = requestBuilder ?: return
        val captureSession = session ?: return
        requestController.applyToRequest(builder)
        try {
            captureSession.setRepeatingRequest(builder.build(), null, handler)
        } catch (e: Exception) {
            errorListener?.invoke(e.toString())
        }
    }

    private fun closeCamera() {
        session?.close()
        session = null
        device?.close()
        device = null
        requestBuilder = null
        surface?.release()
        surface = null
    }
}
