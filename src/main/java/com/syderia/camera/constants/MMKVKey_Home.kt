/*
 * MMKV keys for the home store: the last remote config fetch time and cached home info.
 */
package com.syderia.camera.constants

/**
 * Home
 */
interface MMKVKey_Home {
    companion object {
        // 拉取配置的时间
        const val KEY_FETCH_REMOTE_CONFIG_TIME = "key_fetch_remote_config_time"
        // 首页信息数据
        const val KEY_HOME_INFO_DATA = "key_home_info_data"
    }
}
