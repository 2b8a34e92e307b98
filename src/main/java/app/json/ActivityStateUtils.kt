package app.json

import android.app.Activity

/**
 * Activity 状态判断
 */
object ActivityStateUtils {

    /**
     * 为空、正在结束或已销毁时返回 true
     */
    fun isActivityDestroyed(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed
}
