/*
 * Shows a running hh:mm:ss timer in a text view inflated from layout_view_clock, and passes the
 * elapsed milliseconds to timerListener on each tick. start copies the view, start time and
 * listener into a main-looper TimerHandler and posts the first message. Each handled message
 * redraws and posts the next one a second later. stop clears the references and pending messages,
 * which ends the loop.
 */
package com.syderia.camera.core.ui.camera.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.syderia.camera.R

class ClockView constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    constructor(context: Context) : this(context, null, 0, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    companion object {
        private val ONE_MINUTE_MS = 60 * 1000L
        private val ONE_HOUR_MS = 60 * ONE_MINUTE_MS
        private val ONE_SECOND_MS = 1000L
    }

    var timerListener: ((Long) -> Unit)? = null
    val timerHandler = TimerHandler()
    var timerView: TextView? = null

    init {
        val root = View.inflate(context, R.layout.layout_view_clock, this@ClockView)
        timerView = root?.findViewById<TextView>(R.id.tv_video_record_timer)
    }

    /**
     * The listener is copied here, so timerListener must be set before start. Later changes reach
     * the handler only on the next start.
     */
    fun start() {
        timerHandler.view = timerView
        timerHandler.startTime = System.currentTimeMillis()
        timerHandler.listener = timerListener
        timerHandler.sendMessage(Message().apply {
            this.what = 1
        })
    }

    fun stop() {
        timerHandler.view = null
        timerHandler.listener = null
        timerHandler.removeCallbacksAndMessages(null)
    }

    class TimerHandler : Handler(Looper.getMainLooper()) {

        var view: TextView? = null

        var startTime: Long = 0

        var listener: ((Long) -> Unit)? = null

        /**
         * Example: 3,725,000 ms gives hour 1. The 125,000 ms left give 2 minutes, and the 5,000 ms
         * left give 5 seconds, so the result is "01:02:05". Hours past 99 simply get more digits.
         */
        private fun formatElapsed(time: Long): String {
            val hour = time / ONE_HOUR_MS
            var result = "" + (if (hour > 9) hour.toString() else "0$hour")
            val lastMin = time - ONE_HOUR_MS * hour
            val min = lastMin / ONE_MINUTE_MS
            result += (if (min > 9) ":$min" else ":0$min")
            val lastSecond = lastMin - ONE_MINUTE_MS * min
            val second = lastSecond / ONE_SECOND_MS
            result += (if (second > 9) ":$second" else ":0$second")
            return result
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                // Elapsed time is read from the wall clock against startTime rather than by
                // counting ticks, so late messages don't build up drift in the shown value.
                val currentTime = System.currentTimeMillis()
                val elapsed = currentTime - this.startTime
                view?.text = formatElapsed(elapsed)
                listener?.invoke(elapsed)
                this.sendMessageDelayed(
                    Message().apply {
                        this.what = 1
                    },
                    ONE_SECOND_MS
                )
            }
        }
    }
}
