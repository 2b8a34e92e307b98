package app.json

import android.os.SystemClock

/**
 * 防止快速重复点击
 */
object ClickUtils {

    private const val MIN_INTERVAL_MS = 500L

    private var lastClickTime = -MIN_INTERVAL_MS

    /**
     * 距上次点击不足 500ms 时返回 true；否则记下这次点击并返回 false
     */
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return true
        }
        lastClickTime = now
        return false
    }
}
