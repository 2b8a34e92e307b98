/*
 * Runs a time-limited free trial kept in the "main" key-value store: saveTrialConfig stores an
 * on/off switch and a length in seconds, and the start moment is stamped the first time the trial
 * dialog is shown. isTrialRestricted is true while the switch is on, the user is not VIP and the
 * trial has not run out, and checkTrial uses it to decide whether to post the dialog on the main
 * thread. The dialog's buttons either open the statistics page or run the caller's action, each
 * also logging a click event. Elapsed time is the wall-clock difference from the stored start.
 */
package com.syderia.camera.core.func

import android.app.Activity
import app.json.KeyValueStore
import app.json.TimeFormatUtils
import app.watermark.nav.openStatisticsPage
import com.lib.service.data.WlbEvent
import com.syderia.camera.core.ui.dialog.TwoButtonDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.analytics.Analytics

class TrialProcessor {


    companion object {
        /**
         * 记录试用开始时间（如果尚未记录）
         */
        fun ensureTrialStartTime() {
            // Only the first call stamps the time; later calls keep the original start, so the
            // trial clock is not restarted.
            if (!KeyValueStore.contains(
                    "main",
                    "key_trial_start_time"
                )
            ) {
                KeyValueStore.putLong(
                    "main",
                    "key_trial_start_time",
                    System.currentTimeMillis()
                )
            }
        }

        /**
         * 检查是否处于试用限制状态
         *
         */
        fun isTrialRestricted(): Boolean {
            // With no trial length saved, isTrialExpired returns true, so this is false even when
            // the switch is on.
            return KeyValueStore.getBoolean(
                "main",
                "key_trial_switch",
                false
            ) && !Analytics.userService().isVipWithExpire() && !isTrialExpired()
        }


        /**
         * 检查试用状态
         *
         * @param activity 用于显示对话框
         * @param callback 用户选择免费试用后继续的操作
         * @param statisticsType 统计类型
         * @param tabType 标签类型
         * @return true=掉起试用对话框
         */
        fun checkTrial(
            activity: Activity,
            callback: () -> Unit,
            statisticsType: String? = null,
            tabType: String? = null
        ): Boolean {
            val handled = isTrialRestricted()
            if (handled) {
                // The dialog is posted to the main dispatcher and the result is returned at once,
                // so true means the dialog was queued, not that the user chose anything; callback
                // runs only if the free-trial button is pressed.
                CoroutineScope(Dispatchers.Main)
                    .launch {
                        showTrialDialog(
                            activity,
                            object : TwoButtonDialog.ClickListener {
                                override fun onButtonClicked(dialog: TwoButtonDialog?) {
                                    openStatisticsPage(statisticsType, tabType, null)
                                }
                            },
                            object : TwoButtonDialog.ClickListener {
                                override fun onButtonClicked(dialog: TwoButtonDialog?) {
                                    callback()
                                }
                            })
                    }
            }
            return handled
        }

        /**
         * 清除试用开始时间（用于重置试用期）
         */
        fun clearTrialStartTime() {
            // After removal, elapsed time reads 0 and the next dialog stamps a fresh start.
            KeyValueStore.remove(
                "main",
                "key_trial_start_time"
            )
        }

        /**
         * 获取试用时间（毫秒）
         */
        fun getTrialTimeMillis(): Long {
            if (KeyValueStore.contains("main", "key_trial_time")) {
                // The stored value is in seconds; for example 3600 becomes 3,600,000 ms. An absent
                // key yields 0, which isTrialExpired treats as expired.
                return KeyValueStore.getLong("main", "key_trial_time", 0L) * 1000
            }
            return 0L
        }

        /**
         * 获取试用开始时间
         */
        fun getTrialStartTime(): Long {
            return KeyValueStore.getLong(
                "main",
                "key_trial_start_time",
                0
            )
        }

        /**
         * 获取已试用的时间（毫秒）
         */
        fun getElapsedTrialTime(): Long {
            // Without a stamped start the trial counts as unused, so nothing has elapsed.
            if (!KeyValueStore.contains(
                    "main",
                    "key_trial_start_time"
                ) // 未设置开始时间
            ) return 0L

            val startTime = getTrialStartTime()
            if (startTime <= 0) return 0L

            // Based on the wall clock, so changing the device time changes the result and can make
            // it negative.
            return System.currentTimeMillis() - startTime
        }

        /**
         *  试用是否过期
         */
        fun isTrialExpired(): Boolean {
            val trialTimeMillis = getTrialTimeMillis()
            // A zero or negative length means no trial is configured, which is reported as
            // expired.
            if (trialTimeMillis <= 0) {
                return true // 没有设置
            }
            val elapsedTime = getElapsedTrialTime()
            // Strictly greater, so at exactly the trial length the trial is still active; for
            // example 1,000,000 ms elapsed against 3,600,000 ms is not expired.
            return elapsedTime > trialTimeMillis
        }

        /**
         * 保存试用配置
         */
        fun saveTrialConfig(switchValue: Boolean, timeValue: Long) {
            KeyValueStore.putBoolean(
                "main",
                "key_trial_switch",
                switchValue
            )
            // The length is stored in seconds, matching the ×1000 in getTrialTimeMillis; saving
            // does not touch the start stamp.
            KeyValueStore.putLong("main", "key_trial_time", timeValue)
        }


        /**
         * 显示试用提示对话框
         *
         * @param activity           上下文
         * @param negativeListener   开通会员按钮点击监听器
         * @param positiveListener   免费试用按钮点击监听器
         */
        fun showTrialDialog(
            activity: Activity?,
            negativeListener: TwoButtonDialog.ClickListener?,
            positiveListener: TwoButtonDialog.ClickListener?
        ) {
            if (activity == null) return

            // Stamping here starts the trial clock when the dialog first appears, before the user
            // picks a button.
            ensureTrialStartTime()
            // 格式化试用时长和剩余剩余试用时长
            val trialTime =
                TimeFormatUtils.formatDuration(getTrialTimeMillis())
            // For example, 3,600,000 ms of trial with 600,000 ms elapsed gives 3,000,000 ms
            // remaining.
            val remainingTime =
                TimeFormatUtils.formatDuration(getTrialTimeMillis() - getElapsedTrialTime())

            TwoButtonDialog.Companion.create(activity)
                .setTitle("试用福利")
                .setContent(
                    "您有" + trialTime
                            + "的免费试用机会\n也可开通终身会员使用\n试用时间剩余" + remainingTime
                )
                .setContentCentered(true)
                .setNegativeButtonText("开通会员")
                .setOnNegativeClickListener { dialog: TwoButtonDialog? ->
                    negativeListener?.onButtonClicked(dialog)
                    // Each button forwards to its listener first, then logs its own click event.
                    Analytics.eventService().sendEvent(WlbEvent("click", "vip", "try"))
                }
                .setPositiveButtonText("免费试用")
                .setOnPositiveClickListener { dialog: TwoButtonDialog? ->
                    positiveListener?.onButtonClicked(dialog)
                    Analytics.eventService().sendEvent(WlbEvent("click", "yes", "try"))
                }
                .show()
            // The show event is sent right after show(), whatever the user later chooses.
            Analytics.eventService().sendEvent(WlbEvent("show", "window", "try"))
        }
    }

}
