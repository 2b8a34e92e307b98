/*
 * Implemented by whoever starts a recording, to get either an error text or the output path.
 */
package com.ff.tool.camera.listener

/**
 * What the video encoder reports when a recording ends.
 */
interface VideoCaptureCallback {
    fun fail(error: String)

    /**
     * [file] is the finished mp4, or null when nothing was written.
     */
    fun onCaptured(file: String?)
}
