/*
 * Drives a shared clock on the main looper. Each tick formats the time as HH:mm, tells every
 * observer whether that text changed, and queues the next tick. scheduleUpdate starts or realigns
 * the cycle, and after it ticks run every 10 seconds.
 */
package app.watermark2

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import app.json.DateFormatter
import app.logging.Logger
import com.syderia.camera.core.func.ITimeDateObserver
import java.util.Calendar
import java.util.Date

/**
 * 全局时间刷新调度。负责定时触发，并向所有观察者广播时间变更。
 */
object TimeDateTicker {

    private val WHAT_TICK = 0x9999
    private val TICK_INTERVAL = 10000L

    var currentTime: String = "" // 记录最后一次回调显示的时间

    private val observers = hashSetOf<ITimeDateObserver>()


    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == WHAT_TICK) {
                updateTime()
            }
        }
    }

    /**
     * 刷新当前时间并通知观察者，然后安排下一次刷新。
     */
    private fun updateTime(fixRate: Boolean = false) {
        val timeStr = DateFormatter.format(Date(System.currentTimeMillis()), "HH:mm")
        // Observers are called on every tick; the flag is true only when the minute text differs
        // from the last one.
        val timeChanged = !TextUtils.equals(timeStr, currentTime)
        if (timeChanged) {
            currentTime = timeStr
        }
        observers.forEach {
            it.onChanged(timeChanged)
        }

        // Clearing pending ticks first keeps at most one queued, even when scheduleUpdate is
        // called repeatedly.
        handler.removeMessages(WHAT_TICK)
        if (!fixRate) {
            // 定时刷新
            handler.sendEmptyMessageDelayed(WHAT_TICK, TICK_INTERVAL)
        } else {
            val now: Calendar = Calendar.getInstance()
            // Waits until the next minute boundary; at 12:30:45.300 the delay is 60000 - 45000 -
            // 300 = 14700 ms.
            val delay = 1000 * 60 - now.get(Calendar.SECOND) * 1000 - now.get(Calendar.MILLISECOND)
            handler.sendEmptyMessageDelayed(WHAT_TICK, delay.toLong())
        }
    }

    fun scheduleUpdate() {
        updateTime(true)
    }

    fun addObserver(observer: ITimeDateObserver) {
        Logger.i("TimeDateObserver", "add: ")
        observers.add(observer)
    }
    fun clearObservers() {
        observers.clear()
    }

    fun removeObserver(observer: ITimeDateObserver) {
        Logger.i("TimeDateObserver", "remove: ")
        observers.remove(observer)
    }
}
