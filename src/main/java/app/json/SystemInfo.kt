/*
 * Reads the platform API level and adjusts a page's status bar: one call flips a single visibility
 * flag, the other pushes a view's content below the bar.
 */
package app.json

import android.app.Activity
import android.os.Build
import android.view.View

/**
 * 系统版本与状态栏
 */
object SystemInfo {

    fun sdkVersion(): Int = Build.VERSION.SDK_INT

    /**
     * dark 为 true 时状态栏文字和图标用深色
     */
    fun setStatusBarDarkFont(activity: Activity, dark: Boolean) {
        val decorView = activity.window.decorView
        val flags = decorView.systemUiVisibility
        // Only the light-status-bar bit changes; any other visibility flags already set stay as
        // they were.
        decorView.systemUiVisibility = if (dark) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * 顶部内边距加上状态栏高度，内容不被状态栏遮住
     */
    fun applyStatusBarPadding(view: View) {
        val resources = view.resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (id > 0) resources.getDimensionPixelSize(id) else 0
        // The height is added to the current top padding, so calling this twice on the same view
        // adds it twice.
        view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight, view.paddingRight, view.paddingBottom)
    }
}
