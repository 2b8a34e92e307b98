/*
 * A dialog that shows only a progress spinner over an activity. Its background is transparent, and
 * it cannot be closed by the user.
 */
package loading

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/**
 * A spinner shown over an activity while work is pending; cancel() or dismiss() removes it.
 */
class PendingTask(activity: Activity) : Dialog(activity) {

    init {
        setContentView(ProgressBar(activity))
        // The transparent window background leaves just the spinner visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside touches cannot close it.
        setCancelable(false)
    }

    companion object {

        /**
         * Shows a spinner over [activity] and returns it.
         */
        @JvmStatic
        fun start(activity: Activity): PendingTask {
            // As with any Dialog, show() must run on the UI thread.
            return PendingTask(activity).also { it.show() }
        }
    }
}
