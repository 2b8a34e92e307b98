/*
 * Wraps a DefTextureView as an IVideoController, passing player events to an optional
 * IVideoListener and reporting play progress as a whole percentage. prepare must run before
 * playback: it notifies onInit, installs the player callback, creates the player, sets the path
 * and prepares, and onPrepared then starts playback unless the page is paused. A main-looper
 * handler runs a repeating progress loop that pause stops and resume restarts. mProgress carries
 * the position saved by pause over to resume, which seeks back to it.
 */
package com.lib.video

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import util.TimeUtils
import com.lib.service_video.IVideoController
import com.lib.service_video.IVideoListener

class VideoController(private var videoView: DefTextureView) : IVideoController {

    companion object {
        /**
         * Message code for the progress loop; the handler reacts only to this what value.
         */
        private const val MSG_UPDATE_PLAY_PROGRESS = 153
        /**
         * Delay between progress reports, passed to sendEmptyMessageDelayed, which takes
         * milliseconds.
         */
        private const val INTERVAL_UPDATE_PLAY_PROGRESS = 1000L
    }

    /**
     * Position saved by pause and restored by resume; zero means resume does not seek, and
     * onDestroy sets it back to zero.
     */
    private var mProgress: Long = 0L
    /**
     * Set by onPause and cleared by onResume; onPrepared checks it so a video that finishes
     * preparing while the page is paused does not start.
     */
    private var mIsPagePaused: Boolean = false
    private var isVideoPrepared: Boolean = false
    var mediaCallback: IVideoListener? = null

    /**
     * Bound to the main looper, so progress callbacks reach the listener on the main thread.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_UPDATE_PLAY_PROGRESS -> {
                    // The loop reschedules itself only while duration is positive; once it reads
                    // zero or less, no further message is queued and reports stop until resume or
                    // onPrepared sends one again.
                    if (videoView.duration > 0) {
                        // Percent played, for example position 30000 of duration 120000 gives 25.
                        val progress = videoView.currentPosition.toFloat() / videoView.duration * 100f
                        mediaCallback?.onPlayProgressUpdated(progress.toInt())
                        sendEmptyMessageDelayed(MSG_UPDATE_PLAY_PROGRESS, INTERVAL_UPDATE_PLAY_PROGRESS)
                    }
                }
            }
        }
    }

    override fun getPlayedTime(): String {
        return TimeUtils.getTimeSmartFormat(videoView.currentPosition)
    }

    override fun getTotalTime(): String {
        return TimeUtils.getTimeSmartFormat(videoView.duration)
    }

    override fun isPlaying(): Boolean {
        return videoView.isPlaying
    }

    override fun isVideoPrepared(): Boolean {
        return isVideoPrepared
    }

    /**
     * Clears the prepared flag and the saved position before releasing the view's player, so a
     * later resume does not seek to the old spot.
     */
    override fun onDestroy() {
        mProgress = 0L
        isVideoPrepared = false
        videoView.release()
    }

    /**
     * The view is paused first, then the page is marked paused so a pending onPrepared will not
     * autostart.
     */
    override fun onPause() {
        pause()
        mIsPagePaused = true
    }

    override fun onResume() {
        resume()
        mIsPagePaused = false
    }

    override fun pause() {
        if (videoView.isPlaying) {
            videoView.pause()
            // Read after pausing so resume can seek back to this position.
            mProgress = videoView.currentPosition
        }
        // Stops the progress loop whether or not the video was playing.
        mHandler.removeMessages(MSG_UPDATE_PLAY_PROGRESS)
    }

    override fun prepare(path: String?) {
        mediaCallback?.onInit()
        videoView.setPlayerCallback(object : IMediaPlayCallback {

            override fun onBufferingUpdate(percent: Int) {
                mediaCallback?.onBufferUpdated(percent)
            }

            override fun onCompletion() {
            }

            // Reports the error to the listener and returns false, so this callback does not mark
            // the error handled.
            override fun onError(what: Int, extra: Int): Boolean {
                mediaCallback?.onVideoError()
                return false
            }

            override fun onInfo(what: Int, extra: Int): Boolean {
                return false
            }

            // The prepared flag and listener call happen even while paused; playback and the
            // progress loop start only if the page is not paused.
            override fun onPrepared() {
                isVideoPrepared = true
                mediaCallback?.onVideoPrepared()
                if (!mIsPagePaused) {
                    videoView.play()
                    mHandler.sendEmptyMessage(MSG_UPDATE_PLAY_PROGRESS)
                }
            }

            override fun onSeekComplete() {
                //Ignore
            }

            override fun onSoDownloading(): Boolean {
                return false
            }

            override fun onVideoSizeChanged(width: Int, height: Int, sarNum: Int, sarDen: Int) {
            }

        })
        videoView.createPlayer()
        videoView.setPath(path)
        videoView.prepare()
        // Only DOWN calls onClicked, so one tap gives one call. Returning false leaves the
        // touch unconsumed.
        videoView.setOnTouchListener { _, event ->
            if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                mediaCallback?.onClicked()
            }
            false
        }
    }

    override fun resume() {
        // Play and seek happen only when not already playing, and the seek only when a positive
        // position was saved.
        if (!videoView.isPlaying) {
            videoView.play()
            if (mProgress > 0L) {
                videoView.seekTo(mProgress)
            }
        }
        // A loop already running is replaced, so only one sends updates.
        mHandler.removeMessages(MSG_UPDATE_PLAY_PROGRESS)
        mHandler.sendEmptyMessage(MSG_UPDATE_PLAY_PROGRESS)
    }

    override fun seekTo(progress: Int) {
        // Ignored while duration is not positive; for example progress 50 with duration 120000
        // seeks to 60000.
        if (videoView.duration > 0) {
            videoView.seekTo(((progress / 100f) * videoView.duration).toLong())
        }
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    override fun setVideoListener(listener: IVideoListener?) {
        mediaCallback = listener
    }

    override fun updateVideoRotation(rotation: Float) {
        videoView.updateRotation(rotation)
    }
}
