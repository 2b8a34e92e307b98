/*
 * Callbacks from one player, set through IVideoController.setVideoListener.
 */
package com.lib.service_video

/**
 * Player events for the page that shows the video.
 */
interface IVideoListener {
    fun onInit()

    fun onVideoPrepared()

    fun onVideoError()

    fun onBufferUpdated(progress: Int)

    fun onPlayProgressUpdated(progress: Int)

    fun onClicked()
}
