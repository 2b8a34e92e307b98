/*
 * Hosts the camera preview on a GL surface. A CameraController owns the camera, and a
 * CameraGLRenderer, given both this view and the controller, draws its frames. setCameraHandle
 * wires in a recorder, startCapture opens the camera, and stopRender closes it and frees the GL
 * resources.
 */
package com.ff.tool.camera

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import app.camera.CameraController
import renderer.CameraGLRenderer
import renderer.CameraRecorder

/**
 * The camera preview: a GLES 2 surface that draws only when the camera delivers a frame. The
 * renderer draws the preview, the watermark, the recording and the photo captures.
 */
class FFCameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : GLSurfaceView(context, attrs) {
    private val controller = CameraController(context)
    private val renderer = CameraGLRenderer(context, this, controller)

    init {
        // Must come before setRenderer, because GLSurfaceView rejects the version call once a
        // renderer is set.
        setEGLContextClientVersion(2)
        setRenderer(renderer)
        // Set after setRenderer, which starts the GL thread this call needs.
        renderMode = RENDERMODE_WHEN_DIRTY
    }

    /**
     * Hands the recorder to the renderer and lets its flash and switch calls reach the camera;
     * camera failures are reported as capture errors.
     */
    fun setCameraHandle(handle: CameraRecorder) {
        handle.cameraController = controller
        // The listener captures this handle, so camera errors go to the recorder that was set most
        // recently.
        controller.errorListener = { message -> handle.listener.onCaptureError(message, controller) }
        renderer.setRecorder(handle)
    }

    /**
     * Opens the camera; the preview starts once the GL surface exists.
     */
    fun startCapture() {
        controller.open()
    }

    /**
     * Closes the camera at once and frees the GL side on the GL thread, if it still runs.
     */
    fun stopRender() {
        renderer.stopCamera()
        // release runs on the GL thread, where the GL objects live, and is queued after stopCamera
        // so the camera stops first.
        queueEvent { renderer.release() }
    }
}
