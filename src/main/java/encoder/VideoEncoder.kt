/*
 * startRecording builds the AVC encoder, its input surface, the muxer and, when possible, the
 * microphone path, then starts one drain thread for that recording. stopRecording only signals the
 * end of input. The drain thread later writes the last samples, closes the muxer, releases the
 * codec and surface and calls the callback. State is split between two locks: lock covers the
 * recording flag, the codec, the surface and the EGL objects, and muxerLock covers track ids,
 * first timestamps and the sample count shared by the caller, drain and audio threads. A new
 * recording is refused until the drain thread has cleared videoCodec.
 */
package encoder

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.media.MediaRecorder
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.os.Bundle
import android.view.Surface
import app.camera.orientation.BaseFilter
import com.ff.tool.camera.listener.VideoCaptureCallback
import com.ff.tool.record.audio.PcmEncodeAacCtrl
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Records the preview texture to an mp4: H.264 through a MediaCodec input surface, AAC from the
 * microphone through PcmEncodeAacCtrl, both into one MediaMuxer.
 *
 * encodeFrame runs on the GL thread: it draws the texture into the codec's surface with its own
 * EGL context, shared with [sharedContext], and makes the renderer's surface current again.
 * The codec output is written by a drain thread, which also finishes the file after stop.
 */
class VideoEncoder(
    private val context: Context,
    private var width: Int,
    private var height: Int,
    private val sharedContext: EGLContext?
) {
    // Guards the recording state and the EGL objects; encodeFrame holds it while drawing, so no
    // frame reaches the codec after the end of input.
    private val lock = Object()
    // Guards the muxer; the drain and audio threads write samples under it.
    private val muxerLock = Object()
    /**
     * Called once per recording, on the drain thread, with either fail or onCaptured.
     */
    private var callback: VideoCaptureCallback? = null

    /**
     * True from startRecording until stopRecording or the drain thread's cleanup; encodeFrame
     * draws only while it is set.
     */
    private var recording = false
    // Also read by the muxer side to ask for a key frame, without taking lock.
    @Volatile
    private var videoCodec: MediaCodec? = null
    /**
     * encodeFrame compares this with eglSurfaceSource to tell when a new recording needs a new EGL
     * window surface.
     */
    private var inputSurface: Surface? = null
    /**
     * Reported only when at least one sample reached the file; otherwise onCaptured gets null.
     */
    private var outputPath: String? = null

    private var muxer: MediaMuxer? = null
    /**
     * Divides every written timestamp; it is read in writeSample under muxerLock.
     */
    private var speed = 1f
    /**
     * -1 until addTrack has run for that track.
     */
    private var videoTrack = -1
    private var audioTrack = -1
    /**
     * True while the microphone runs but its track is not added yet; it holds the muxer back.
     */
    private var audioPending = false
    private var muxerStarted = false
    /**
     * Once the first key frame is written, later non-key frames pass as well.
     */
    private var videoKeyWritten = false
    /**
     * -1 until the first written sample of each track. Each track counts from its own first
     * sample, so both start at zero.
     */
    private var firstVideoUs = -1L
    private var firstAudioUs = -1L
    /**
     * Counts the samples of both tracks; zero means no file is reported.
     */
    private var samplesWritten = 0

    /**
     * The audio read loop runs while this is true. stopRecording and the drain thread clear it.
     */
    @Volatile
    private var audioRunning = false
    /**
     * Counted down by the AAC encoder's finished callback; the drain thread waits on it before
     * closing the muxer.
     */
    private var audioFinished: CountDownLatch? = null

    // EGL objects of the encoder, used on the GL thread only.
    private var eglDisplay: EGLDisplay? = EGL14.EGL_NO_DISPLAY
    private var eglConfig: EGLConfig? = null
    private var eglContext: EGLContext? = EGL14.EGL_NO_CONTEXT
    private var eglSurface: EGLSurface? = EGL14.EGL_NO_SURFACE
    /**
     * The Surface that eglSurface was made for.
     */
    private var eglSurfaceSource: Surface? = null
    private var filter: BaseFilter? = null

    fun setCaptureCallback(callback: VideoCaptureCallback) {
        this.callback = callback
    }

    /**
     * Takes effect at the next startRecording. AVC needs even sizes, so odd ones are rounded down.
     */
    fun setSize(width: Int, height: Int) {
        // Clearing the lowest bit rounds down: 1081 becomes 1080, and 720 stays 720.
        this.width = width and 1.inv()
        this.height = height and 1.inv()
    }

    /**
     * Starts a recording into [path]. [speed] divides the timestamps; [rotation] is the view's
     * rotation, so the file is tagged to be turned by 360 - rotation, as the photos are.
     * Throws when the last recording is still being finished, or when the video encoder or the
     * muxer cannot be set up.
     */
    fun startRecording(speed: Float, path: String, rotation: Float) {
        // One file at a time: the drain thread still owns the muxer until the last one is done.
        check(videoCodec == null) { "the last recording is still being finished" }
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height)
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
        // Four bits per pixel per second: 1280 x 720 gives 3,686,400 bits/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE)
        // Asks for a key frame every second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
        val codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            val surface = codec.createInputSurface()
            val mp4 = MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            // The view rotation is snapped to a multiple of 90 and turned back: 90 gives 270, 270
            // gives 90, and 0 gives 360 % 360 = 0.
            val degrees = (360 - Math.round(rotation / 90f) * 90) % 360
            // Kotlin's % keeps the sign, so this folds negatives back: rotation 450 gives -90
            // above, and -90 becomes 270 here.
            mp4.setOrientationHint((degrees + 360) % 360)
            // The codec runs before its surface is published under lock, so encodeFrame only ever
            // sees a started encoder.
            codec.start()
            synchronized(lock) {
                videoCodec = codec
                inputSurface = surface
                outputPath = path
                recording = true
            }
            // Every per-file field is reset here, because the same encoder records one file after
            // another.
            synchronized(muxerLock) {
                this.speed = speed
                muxer = mp4
                videoTrack = -1
                audioTrack = -1
                muxerStarted = false
                videoKeyWritten = false
                firstVideoUs = -1L
                firstAudioUs = -1L
                samplesWritten = 0
                // startAudio runs while muxerLock is held. An initSuccess from another thread
                // therefore waits until audioPending is set, and its false is not overwritten by
                // this true.
                audioPending = startAudio()
            }
            // The thread gets the codec itself, so it keeps draining after videoCodec is cleared.
            Thread({ drainVideo(codec) }, "video-encoder").start()
        } catch (e: Exception) {
            // Only the codec is released here before the error reaches the caller.
            codec.release()
            throw e
        }
    }

    /**
     * Ends the input; the drain thread then finishes the file and reports it.
     */
    fun stopRecording() {
        synchronized(lock) {
            // A second call, or a call with no recording, does nothing.
            if (!recording) return
            recording = false
            audioRunning = false
            try {
                // The encoder then emits an end-of-stream buffer, which ends the drain loop.
                videoCodec?.signalEndOfInputStream()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Called on the GL thread after each preview frame with the 2D texture to record and the
     * camera timestamp in nanoseconds.
     */
    fun encodeFrame(textureId: Int, timestamp: Long) {
        synchronized(lock) {
            val target = inputSurface
            if (!recording || target == null) {
                // After a recording ends, the EGL window surface on the released input surface is
                // destroyed here, on the GL thread that owns it.
                releaseEglSurface()
                return
            }
            // The renderer's current display, surfaces and context are saved so that they can be
            // restored after the encoder's own context has drawn.
            val display = EGL14.eglGetCurrentDisplay()
            val draw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW)
            val read = EGL14.eglGetCurrentSurface(EGL14.EGL_READ)
            val current = EGL14.eglGetCurrentContext()
            // A new recording brings a new input surface, so the window surface is rebuilt. If
            // that fails, the frame is dropped.
            if (eglSurfaceSource !== target && !createEglSurface(target)) return
            EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)
            filter?.drawFrame(textureId)
            // The codec takes this nanosecond time as the frame's presentation time. A timestamp
            // of 0 or less falls back to the current monotonic time.
            EGLExt.eglPresentationTimeANDROID(
                eglDisplay, eglSurface, if (timestamp > 0) timestamp else System.nanoTime()
            )
            EGL14.eglSwapBuffers(eglDisplay, eglSurface)
            EGL14.eglMakeCurrent(display, draw, read, current)
        }
    }

    /**
     * Stops a running recording and frees the EGL objects; call on the GL thread.
     */
    fun release() {
        stopRecording()
        synchronized(lock) {
            releaseEglSurface()
            // The context outlives single recordings, and only this call destroys it.
            if (eglContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(eglDisplay, eglContext)
                eglContext = EGL14.EGL_NO_CONTEXT
            }
        }
    }

    private fun createEglSurface(target: Surface): Boolean {
        releaseEglSurface()
        if (eglContext == EGL14.EGL_NO_CONTEXT) {
            // The encoder context lives on the display that is current on the GL thread.
            eglDisplay = EGL14.eglGetCurrentDisplay()
            val attributes = intArrayOf(
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
            )
            val configs = arrayOfNulls<EGLConfig>(1)
            val count = IntArray(1)
            // Asks for a single config with 8-bit RGBA, ES 2 and EGL_RECORDABLE_ANDROID set, so
            // its surfaces can feed the video encoder.
            EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0)
            if (count[0] == 0) return false
            eglConfig = configs[0]
            // Sharing with the renderer's context makes its texture ids valid in this one.
            eglContext = EGL14.eglCreateContext(
                eglDisplay, eglConfig, sharedContext ?: EGL14.EGL_NO_CONTEXT,
                intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0
            )
            if (eglContext == EGL14.EGL_NO_CONTEXT) return false
        }
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, target, intArrayOf(EGL14.EGL_NONE), 0)
        if (eglSurface == EGL14.EGL_NO_SURFACE) return false
        eglSurfaceSource = target
        if (filter == null) {
            // The filter's program belongs to the encoder's context, so it is made current first.
            val display = EGL14.eglGetCurrentDisplay()
            val draw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW)
            val read = EGL14.eglGetCurrentSurface(EGL14.EGL_READ)
            val current = EGL14.eglGetCurrentContext()
            EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)
            filter = BaseFilter(context)
            EGL14.eglMakeCurrent(display, draw, read, current)
        }
        // Set on every new surface, since setSize may have changed the size between recordings.
        filter?.setSize(width, height)
        return true
    }

    private fun releaseEglSurface() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface)
            eglSurface = EGL14.EGL_NO_SURFACE
        }
        // Clearing the source makes the next frame of a recording build a new surface.
        eglSurfaceSource = null
    }

    /**
     * Starts the microphone and the AAC encoder; false when either is unavailable, and the video
     * is then recorded without sound.
     */
    @SuppressLint("MissingPermission")
    private fun startAudio(): Boolean {
        try {
            val bufferSize = AudioRecord.getMinBufferSize(
                SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT
            )
            if (bufferSize <= 0) return false
            val record = AudioRecord(
                MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2
            )
            if (record.state != AudioRecord.STATE_INITIALIZED) {
                record.release()
                return false
            }
            val finished = CountDownLatch(1)
            val aac = PcmEncodeAacCtrl()
            val started = aac.start(SAMPLE_RATE, 1, bufferSize, null, object : PcmEncodeAacCtrl.Callback {
                override fun initSuccess(outputFormat: MediaFormat) {
                    synchronized(muxerLock) {
                        audioTrack = muxer?.addTrack(outputFormat) ?: -1
                        audioPending = false
                        startMuxerIfReady()
                    }
                }

                override fun offerAac(outbuffer: ByteBuffer, bufferInfor: MediaCodec.BufferInfo) {
                    synchronized(muxerLock) {
                        // Audio produced before the muxer starts is dropped.
                        if (!muxerStarted || audioTrack < 0) return
                        // Codec-config buffers are skipped, because the track format given to
                        // addTrack already carries them.
                        if (bufferInfor.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) return
                        if (firstAudioUs < 0) firstAudioUs = bufferInfor.presentationTimeUs
                        writeSample(audioTrack, outbuffer, bufferInfor, firstAudioUs)
                    }
                }

                override fun finished() {
                    finished.countDown()
                }
            })
            if (!started) {
                record.release()
                return false
            }
            record.startRecording()
            // The latch is stored before audioRunning turns true, so the drain thread can wait on
            // it once the loop is running.
            audioFinished = finished
            audioRunning = true
            Thread({
                val pcm = ByteArray(bufferSize)
                while (audioRunning) {
                    val read = record.read(pcm, 0, pcm.size)
                    // pcm is reused for each read, so only a copy of the bytes read is queued.
                    if (read > 0) aac.enqueuePcm(pcm.copyOf(read))
                }
                record.stop()
                record.release()
                aac.stop()
            }, "audio-record").start()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    private fun drainVideo(codec: MediaCodec) {
        val info = MediaCodec.BufferInfo()
        var error: String? = null
        try {
            while (true) {
                // Waits up to 10 ms. Codes other than a format change or a buffer index just loop
                // again.
                val index = codec.dequeueOutputBuffer(info, TIMEOUT_US)
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    synchronized(muxerLock) {
                        videoTrack = muxer?.addTrack(codec.outputFormat) ?: -1
                        startMuxerIfReady()
                    }
                } else if (index >= 0) {
                    val buffer = codec.getOutputBuffer(index)
                    val config = info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0
                    // Codec-config and empty buffers are not written.
                    if (buffer != null && info.size > 0 && !config) {
                        synchronized(muxerLock) {
                            // Frames before the muxer starts are dropped, and the file begins at a
                            // key frame.
                            if (muxerStarted && (videoKeyWritten || info.flags and MediaCodec.BUFFER_FLAG_KEY_FRAME != 0)) {
                                videoKeyWritten = true
                                if (firstVideoUs < 0) firstVideoUs = info.presentationTimeUs
                                writeSample(videoTrack, buffer, info, firstVideoUs)
                            }
                        }
                    }
                    // Every dequeued buffer goes back to the codec, including dropped ones.
                    codec.releaseOutputBuffer(index, false)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                }
            }
        } catch (e: Exception) {
            error = e.toString()
        }
        // The audio loop is stopped, then the AAC side gets up to one second to finish, so its
        // last samples land before the muxer stops.
        audioRunning = false
        audioFinished?.await(1, TimeUnit.SECONDS)
        val written: Boolean
        synchronized(muxerLock) {
            try {
                // stop is called only on a started muxer; a recording that never started is only
                // released.
                if (muxerStarted) muxer?.stop()
            } catch (e: Exception) {
                error = error ?: e.toString()
            }
            muxer?.release()
            muxer = null
            written = samplesWritten > 0
        }
        val path: String?
        synchronized(lock) {
            path = if (written) outputPath else null
            inputSurface?.release()
            inputSurface = null
            // Clearing videoCodec lets the next startRecording pass its check.
            videoCodec = null
            audioFinished = null
            recording = false
        }
        try {
            codec.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        codec.release()
        val result = error
        // An error from the drain loop wins over one from muxer.stop, because error is set only
        // while it is still null.
        if (result != null) callback?.fail(result) else callback?.onCaptured(path)
    }

    /**
     * Starts the muxer once the video track and, when the microphone runs, the audio track are
     * added; the video encoder is then asked for a key frame to begin the file with.
     */
    private fun startMuxerIfReady() {
        // With audio: the video format arrives, the muxer waits for the AAC format, and the later
        // of the two calls starts it. With no microphone, audioPending is false and the video
        // track alone is enough.
        if (muxerStarted || videoTrack < 0 || audioPending) return
        muxer?.start()
        muxerStarted = true
        // Frames before the start were dropped, so a key frame is requested now rather than
        // waiting up to a second for the next periodic one.
        videoCodec?.setParameters(Bundle().apply { putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0) })
    }

    private fun writeSample(track: Int, buffer: ByteBuffer, info: MediaCodec.BufferInfo, firstUs: Long) {
        val sample = MediaCodec.BufferInfo()
        // Example: at speed 2, a sample 1,000,000 µs after its track's first one is written at
        // 500,000 µs, so playback runs twice as fast.
        sample.set(info.offset, info.size, ((info.presentationTimeUs - firstUs) / speed).toLong(), info.flags)
        // position and limit frame exactly this sample inside the codec's buffer.
        buffer.position(info.offset)
        buffer.limit(info.offset + info.size)
        muxer?.writeSampleData(track, buffer, sample)
        samplesWritten++
    }

    companion object {
        private const val FRAME_RATE = 30
        private const val SAMPLE_RATE = 44100
        private const val TIMEOUT_US = 10_000L
        private const val EGL_RECORDABLE_ANDROID = 0x3142
    }
}
