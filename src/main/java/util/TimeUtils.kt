/*
 * Formats a millisecond duration as clock text, with ASCII digits whatever the device locale.
 */
package util

import java.util.Locale

object TimeUtils {

    /**
     * A duration in milliseconds as "mm:ss", or "H:mm:ss" from one hour on; 65000 gives "01:05".
     */
    @JvmStatic
    fun getTimeSmartFormat(millis: Long): String {
        val totalSeconds = millis / 1000
        val hours = totalSeconds / 3600
        // Minutes count within the hour: 3725000 ms is 1 h, 2 min and 5 s, shown as 1:02:05.
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }
}
