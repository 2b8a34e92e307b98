/*
 * MMKV key for the debug switch that controls response encryption.
 */
package com.syderia.camera.constants

/**
 * debug
 */
interface MMKVKey_Debug {
    companion object {
        // 开关
        const val KEY_RESPONSE_ENCRYPT = "key_response_encrypt"
    }
}
