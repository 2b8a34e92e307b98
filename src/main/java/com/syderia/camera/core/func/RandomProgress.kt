/*
 * Simulates a progress value out of 1000 that creeps forward in random steps on the main thread.
 * Construction publishes the first step, and each publish schedules the next one 800 ms later
 * through the handler, so ticks continue until reset().
 */
package com.syderia.camera.core.func

import android.os.Handler
import android.os.Looper
import android.os.Message
import kotlin.math.min
import kotlin.random.Random

class RandomProgress {

    private val messageWhat = 0x90
    private val intervalMs = 800L

    private val stageFast = 1
    private val stageMiddle = 0
    private val stageSlow = 2

    private val maxProgress = 1000
    private val progressCap = maxProgress - 20
    private val stepRange = 70

    private var progress = 0
    private var stage = stageMiddle
    private var progressListener: RandomProgressListener? = null

    fun getProgressListener(): RandomProgressListener? {
        return progressListener
    }

    fun setProgressListener(listener: RandomProgressListener?) {
        progressListener = listener
    }

    /**
     * Stops the ticks and zeroes progress; ticking restarts only when publishProgress is called
     * again.
     */
    fun reset() {
        progress = 0
        handler.removeCallbacksAndMessages(null)
    }

    private fun advanceProgress() {
        val max = maxProgress
        val current = progress
        if (current > max) {
            progress = max
            return
        }
        // Larger random steps in the first quarter, smaller ones in the last quarter
        stage = when {
            current <= max / 4 -> stageFast
            current <= max / 4 * 3 -> stageMiddle
            else -> stageSlow
        }
        progress = when (stage) {
            // Steps are nextInt(210) up to 250, nextInt(70) up to 750 and nextInt(35) after that,
            // all capped at 980; e.g. from 900 the most it can reach is 934, and any step may be
            // 0.
            stageFast -> min(current + Random.nextInt(stepRange * 3), progressCap)
            stageSlow -> min(current + Random.nextInt(stepRange / 2), progressCap)
            else -> min(current + Random.nextInt(stepRange), progressCap)
        }
        if (progress > max) progress = max
    }

    fun publishProgress() {
        advanceProgress()
        progressListener?.onProgressChanged(progress, maxProgress)
        // Progress never exceeds 980, so this always reschedules; removeMessages keeps a single
        // tick pending even when publishProgress is also called from outside.
        if (progress <= maxProgress) {
            handler.removeMessages(messageWhat)
            handler.sendEmptyMessageDelayed(messageWhat, intervalMs)
        }
    }

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == messageWhat) publishProgress()
        }
    }

    /**
     * Must stay below the handler property, since initializers run in declaration order; a
     * listener set after construction misses this first call.
     */
    init {
        publishProgress()
    }

    interface RandomProgressListener {
        fun onProgressChanged(progress: Int, total: Int)
    }
}
