/*
 * Encodes raw PCM chunks to AAC with an Android MediaCodec on a dedicated thread. Callers push
 * chunks through enqueuePcm into a bounded queue. Each pass of the encode loop feeds one chunk to
 * the codec and drains at most one output buffer. Each encoded frame goes, with a 7-byte ADTS
 * header, to an optional file and, without a header, to the callback. stop only clears the
 * volatile running flag, and the encode thread then closes the file, releases the codec and calls
 * finished.
 */
package com.ff.tool.record.audio

import app.audio.AdtsHeader
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.SystemClock
import app.config.AppConfig
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue

class PcmEncodeAacCtrl {
    private var encoder: MediaCodec? = null
    /**
     * Replaced in createEncoder by AdtsHeader.getSampleRateIndex, and used only when building ADTS
     * headers.
     */
    private var sampleRateIndex = 4//音频采样率索引
    private var channelCount = 2//音频的通道数
    private var aacProfile = MediaCodecInfo.CodecProfileLevel.AACObjectLC
    /**
     * Assigned in start after the codec starts, and indexed by the buffer indices that
     * dequeueInputBuffer and dequeueOutputBuffer return.
     */
    private lateinit var encodeInputBuffers: Array<ByteBuffer>
    private lateinit var encodeOutputBuffers: Array<ByteBuffer>
    var audioFormat: MediaFormat? = null
        private set

    private var outputStream: BufferedOutputStream? = null
    private var callback: Callback? = null

    /**
     * Holds at most 10 chunks; enqueuePcm drops the oldest chunk when it is full.
     */
    private val queue by lazy { LinkedBlockingQueue<ByteArray>(QUEUE_CAPACITY) }
    private val bufferInfo by lazy { MediaCodec.BufferInfo() }

    @Volatile
    private var running = false
    private var startTimeUs = System.nanoTime() / 1000

    interface Callback {
        fun initSuccess(outputFormat: MediaFormat)
        fun offerAac(outbuffer: ByteBuffer, bufferInfor: MediaCodec.BufferInfo)
        fun finished()
    }

    /**
     * Runs on the encode thread once the loop exits, and closes the file before stopping and
     * releasing the codec.
     */
    private fun releaseResources() {
        try {
            outputStream?.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                outputStream = null
            }
        }
        outputStream = null
        encoder?.stop()
        encoder?.release()
        callback?.finished()
        encoder = null
        callback = null
    }

    private fun encodeStep() {
        // ---- 1. 从队列取 PCM ----
        val pcm = pollPcmData() ?: run {
            // 队列暂空，稍等（让出 CPU）
            SystemClock.sleep(2)
            return
        }
        val codec = encoder
        if (codec == null) return
        // ---- 2. 向编码器送数据 ----
        val inputIdx = codec.dequeueInputBuffer(-1)
        if (inputIdx >= 0) {
            val buf = encodeInputBuffers[inputIdx]
            buf.clear()
            // Throws if pcm is larger than the buffer's capacity, which comes from maxBuff via
            // KEY_MAX_INPUT_SIZE.
            buf.limit(pcm.size)
            buf.put(pcm)
            // Rounds monotonic nanoseconds to the nearest microsecond, for example 1_234_567_890
            // ns becomes 1_234_568 µs.
            val ptsUs = (System.nanoTime() + 500) / 1000
            codec.queueInputBuffer(inputIdx, 0, pcm.size, ptsUs, 0)
        }
        // ---- 3. 取出已编码数据 ----
        val outIdx = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US.toLong())

        when {
            outIdx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                callback?.initSuccess(codec.getOutputFormat())
            }

            // Sleeps only when there is neither output nor pending PCM, so a backlog is fed
            // without delay.
            outIdx == MediaCodec.INFO_TRY_AGAIN_LATER && queue.isEmpty() -> {
                SystemClock.sleep(2)
            }

            outIdx >= 0 -> {
                val outBuf = encodeOutputBuffers[outIdx]
                val info = bufferInfo
                // Limits the buffer to the encoded bytes of this frame.
                outBuf.position(info.offset)
                outBuf.limit(info.offset + info.size)
                val outputStream = outputStream
                if (outputStream != null) { //ADTS
                    // For a 371-byte frame the array is 378 bytes, with the header in bytes 0 to 6
                    // and the payload from index 7.
                    val aacLength = info.size + ADTS_HEADER_SIZE
                    val aacBuffer = ByteArray(aacLength)
                    // ---- 写 ADTS 头 ----
                    AdtsHeader.writeHeader(sampleRateIndex, aacProfile, channelCount, aacBuffer, aacLength)
                    outBuf.get(aacBuffer, ADTS_HEADER_SIZE, info.size)
                    // The get call above advanced the position, so it is reset for the callback to
                    // read the same payload.
                    outBuf.position(info.offset)
                    try {
                        outputStream.write(aacBuffer, 0, aacLength)
                    } catch (e: IOException) {
                        if (AppConfig.debug) {
                            e.printStackTrace()
                        }
                    }
                }
                // The callback must finish with outBuf before releaseOutputBuffer hands it back to
                // the codec.
                callback?.offerAac(outBuf, bufferInfo)
                codec.releaseOutputBuffer(outIdx, false)
            }
        }
    }

    private fun pollPcmData(): ByteArray? {
        return queue.poll()
    }

    private fun createEncoder(sampleRate: Int, channelCount: Int, maxBuff: Int): MediaCodec? {
        return try {
            val audioFormat =
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount).apply {
                    setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxBuff)
                    // Sets the bit rate to sampleRate times channels, for example 44100 × 2 =
                    // 88200.
                    setInteger(MediaFormat.KEY_BIT_RATE, sampleRate * channelCount)
                }
            this.audioFormat = audioFormat

            this.sampleRateIndex = AdtsHeader.getSampleRateIndex(sampleRate)
            this.channelCount = channelCount
            val enc = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
            enc.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            // Uses the profile the configured codec reports, and falls back to AAC LC when the key
            // is missing.
            this.aacProfile = try {
                val outputFormat = enc.getOutputFormat()
                outputFormat.getInteger("profile")
            } catch (e: Exception) {
                e.printStackTrace()
                MediaCodecInfo.CodecProfileLevel.AACObjectLC
            }
            enc
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun encodeLoop() {
        while (running) encodeStep()
        releaseResources()
    }

    fun enqueuePcm(pcm: ByteArray) {
        if (!running) return; // 尚未启动，丢弃
        // When the queue is full, the oldest chunk is discarded, so the newest audio is kept.
        if (queue.size >= QUEUE_CAPACITY) queue.poll()
        queue.offer(pcm)
    }

    /**
     * 启动编码线程
     *
     * @param outAacPath 可以为空。
     */
    fun start(
        sampleRate: Int,
        channelCount: Int,
        maxBuff: Int,
        outAacPath: File?,
        callback: Callback?
    ): Boolean {
        this.callback = callback
        encoder = createEncoder(sampleRate, channelCount, maxBuff)
        if(encoder==null){
            return false
        }
        outAacPath?.let {
            try {
                // If the file cannot be opened, the error is printed and encoding continues
                // without a file.
                outputStream = BufferedOutputStream(FileOutputStream(it))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Set before the thread starts so that encodeLoop does not exit at once.
        running = true
        startTimeUs = System.nanoTime() / 1000
        encoder?.let { enc ->
            enc.start()
            // Read only after enc.start().
            encodeInputBuffers = enc.inputBuffers
            encodeOutputBuffers = enc.outputBuffers
        }
        Thread { encodeLoop() }.start()
        return true
    }


    /**
     * Returns at once, and the encode thread finishes its current step before releasing resources.
     */
    fun stop() {
        running = false
    }

    companion object {
        private const val TIMEOUT_US = 10_000
        private const val QUEUE_CAPACITY = 10
        private const val ADTS_HEADER_SIZE = 7

    }

}
