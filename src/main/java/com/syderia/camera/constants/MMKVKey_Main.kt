/*
 * MMKV keys for the main store, covering privacy consent, recent use, location, trial state,
 * feature use and the creation guide.
 */
package com.syderia.camera.constants

/**
 * Main的key
 */
interface MMKVKey_Main {
    /**
     * Three keys describe the trial: whether it is on, when it started and how long it lasts.
     */
    companion object {
        // 用户同意隐私权限状态
        const val PERMISSION_PRIVACY_SUCCESS = "permission_privacy_success"

        // 最近使用
        const val KEY_RECENTLY_USED = "key_recently_used"

        // 位置
        const val KEY_LOCATION = "key_location"

        // 是否开启试用
        const val KEY_TRIAL_SWITCH = "key_trial_switch"

        // 开始试用的时间
        const val KEY_TRIAL_START_TIME = "key_trial_start_time"

        // 试用的时长
        const val KEY_TRIAL_TIME = "key_trial_time"

        // 功能点是否使用
        const val KEY_FUNC_USED = "key_func_used"


        //创建页面引导框
        const val KEY_GUIDE_SHOW = "key_guide_show"

    }
}
