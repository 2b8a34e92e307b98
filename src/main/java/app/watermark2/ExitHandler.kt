/*
 * Chooses what a back press does when leaving: an invite popup dialog built from a remote image,
 * then a press-again toast, then the home screen. handleExit tries them in that order and stops at
 * the first that returns true, while adShown and lastBackPressTime keep state across presses.
 */
package app.watermark2

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import app.dialog.ExitKeepDialog
import app.image.ImageLoader
import app.json.KeyValueStore
import app.runtime.RuntimeContext
import app.toast.ToastUtil
import com.lib.base.imageloader.ImageLoadListener
import com.syderia.camera.R
import com.syderia.camera.core.storage.HomeInfoManager
import kotlin.math.abs

/**
 * 退出流程（弹窗 + 再按一次退出 + 回到桌面）。
 */
class ExitHandler {

    private var lastBackPressTime = 0L
    private var adShown = false

    fun onBackPressedOnce(): Boolean {
        val now = System.currentTimeMillis()
        // A second press within 2000 ms returns false, letting handleExit fall through to goHome;
        // presses at 10,000 and 11,500 ms give true then false.
        return if (now - lastBackPressTime >= 2000) {
            lastBackPressTime = now
            ToastUtil.show(R.string.press_one_more_time_to_exit)
            true
        } else {
            false
        }
    }

    /**
     * Returns true as soon as loading starts, so the press is consumed even if the load fails.
     * adShown is set once the dialog shows or the load fails, so the next press goes on to the
     * toast.
     */
    fun showAd(activity: Activity): Boolean {
        if (adShown) return false
        val url = HomeInfoManager.getInvitePopup()
        if (url.isNullOrBlank()) return false

        ImageLoader.load(RuntimeContext.context, url, object : ImageLoadListener {
            override fun onLoadSuccess(drawable: Drawable?) {
                // A null drawable leaves adShown false, so the next press starts the load again.
                drawable ?: return
                ExitKeepDialog.showDialog(activity, drawable)
                adShown = true
            }

            override fun onLoadFail() {
                adShown = true
            }
        })
        return true
    }

    fun goHome(): Boolean {
        // If isConfigStale sees an hour or more since the stored fetch time, home is not launched
        // and handleExit returns false.
        if (isConfigStale()) return false
        val home = Intent(Intent.ACTION_MAIN).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            addCategory(Intent.CATEGORY_HOME)
            // NEW_TASK lets the launch work from a context that is not an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        RuntimeContext.context.startActivity(home)
        return true
    }

    /**
     * 依次尝试弹窗、再按一次退出提示、回到桌面。
     * 返回true表示事件已被消耗，false表示未处理。
     */
    fun handleExit(activity: Activity): Boolean {
        if (showAd(activity)) return true
        if (onBackPressedOnce()) return true
        if (goHome()) return true
        return false
    }

    // 距上次拉取远程配置是否已满一小时
    fun isConfigStale(): Boolean =
        abs(
            System.currentTimeMillis() -
                KeyValueStore.getLong("home", "key_fetch_remote_config_time", 0L)
        ) >= 3600000L
}
