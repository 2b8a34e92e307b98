/*
 * Copies plain text to the system clipboard and can confirm the copy with a toast.
 */
package util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.toast.ToastUtil

object ClipboardUtil {

    /**
     * Puts [text] on the clipboard, then shows [toast] when given.
     */
    @JvmStatic
    fun copyToClipboard(context: Context, text: String?, toast: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
        // A null or empty toast skips the message, so callers can pass null to copy silently.
        if (!toast.isNullOrEmpty()) {
            ToastUtil.show(toast)
        }
    }
}
