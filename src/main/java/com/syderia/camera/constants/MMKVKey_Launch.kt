/*
 * MMKV keys that track how many times the app has launched and when it first launched.
 */
package com.syderia.camera.constants

/**
 * Launch的key
 */
interface MMKVKey_Launch {
    companion object {
        // app启动次数
        const val KEY_LAUNCH_COUNT = "key_launch_count"
        // 第一次启动的时间
        const val KEY_FIRST_LAUNCH_TIME = "key_first_launch_time"
    }
}
