/*
 * Drives one player: prepare a path, then pause, resume or seek it and read its times; the host
 * page forwards its lifecycle through onPause, onResume and onDestroy.
 */
package com.lib.service_video

/**
 * Controls one video view made by [IVideoService.createVideo].
 */
interface IVideoController {
    fun getPlayedTime(): String

    fun getTotalTime(): String

    fun isPlaying(): Boolean

    fun isVideoPrepared(): Boolean

    fun onDestroy()

    fun onPause()

    fun onResume()

    fun pause()

    fun prepare(path: String?)

    fun resume()

    fun seekTo(progress: Int)

    fun setVideoListener(listener: IVideoListener?)

    fun updateVideoRotation(rotation: Float)
}
