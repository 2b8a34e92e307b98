/*
 * Shows short or long toasts: every public call goes through one private method that makes sure
 * the toast is created on the main looper.
 */
package app.toast

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import app.runtime.RuntimeContext

/**
 * Toasts on the application context. Callable from any thread: off the main thread the toast is
 * posted to it.
 */
object ToastUtil {

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun show(msg: String?) {
        toast(msg, Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun show(@StringRes resId: Int) {
        // The string is looked up on the calling thread, before any switch to the main thread.
        toast(RuntimeContext.getContext().getString(resId), Toast.LENGTH_SHORT)
    }

    /** Same as [show]. */
    @JvmStatic
    fun showToast(msg: String?) = show(msg)

    @JvmStatic
    fun showLong(msg: String?) {
        toast(msg, Toast.LENGTH_LONG)
    }

    private fun toast(msg: String?, duration: Int) {
        val action = Runnable { Toast.makeText(RuntimeContext.getContext(), msg, duration).show() }
        // On the main thread the toast is shown at once; from any other thread it is posted, so it
        // appears after the caller has moved on.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run()
        } else {
            mainHandler.post(action)
        }
    }
}
