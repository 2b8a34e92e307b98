/*
 * Stores launch statistics in the "launch" group of KeyValueStore: a launch counter that grows by
 * one per increment call and a first-launch timestamp that is written only once. The read helpers
 * return 0 when a key was never written.
 */
package app.watermark.nav

import app.analytics.Analytics
import app.json.KeyValueStore
import com.lib.service.data.WlbEvent

private const val KEY_FIRST_LAUNCH_TIME = "key_first_launch_time"
private const val KEY_LAUNCH_COUNT = "key_launch_count"
private const val GROUP = "launch"

/**
 * Reads the stored count and writes it back plus one, so a missing key (default 0) becomes 1, and
 * 4 becomes 5.
 */
fun incrementLaunchCount() {
    val count = getLaunchCount()
    KeyValueStore.putInt(GROUP, KEY_LAUNCH_COUNT, count + 1)
}

fun getFirstLaunchTime(): Long {
    return KeyValueStore.getLong(GROUP, KEY_FIRST_LAUNCH_TIME, 0)
}

fun getLaunchCount(): Int {
    return KeyValueStore.getInt(GROUP, KEY_LAUNCH_COUNT, 0)
}

/**
 * True while the count is 0 or 1, both before and after the first increment; a count of 2 or more
 * gives false.
 */
fun isFirstLaunch(): Boolean {
    return getLaunchCount() <= 1
}

fun recordFirstLaunchTime() {
    // The contains check keeps the timestamp from the first call and ignores later calls, so
    // getFirstLaunchTime returns 0 until this has run once.
    if (!KeyValueStore.contains(GROUP, KEY_FIRST_LAUNCH_TIME)) {
        KeyValueStore.putLong(GROUP, KEY_FIRST_LAUNCH_TIME, System.currentTimeMillis())
    }
}

/** Reports a launch of the given type (coldlaunch, hotlaunch) to the statistics service. */
fun reportLaunch(type: String, page: String? = null) {
    // When getStatisticsService returns null, the safe call means no event is sent.
    Analytics.getStatisticsService()?.sendEvent(WlbEvent("launch", type, page))
}
