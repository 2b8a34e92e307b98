/*
 * Camera results: capture and record each have a completed call with the file path and an error
 * call with a message, and every call carries the controller.
 */
package com.ff.tool.camera.listener

import app.camera.CameraController

/**
 * Results of photo captures and video recordings. Calls can come from the GL, encoder or
 * background threads; [controller] is the camera the recorder is attached to, if any.
 */
interface CameraHandleListener {
    fun onCaptureCompleted(path: String, controller: CameraController?)

    fun onCaptureError(errorMsg: String, controller: CameraController?)

    fun onRecordCompleted(path: String, controller: CameraController?)

    fun onRecordError(errorMsg: String, controller: CameraController?)
}
