/*
 * Reads and writes app settings through KeyValueStore: a one-shot feature flag and a saved
 * location under the "main" group, and a response-encryption switch under "debug".
 */
package com.syderia.camera.core.func

import app.json.KeyValueStore
import app.watermark2.TextHolder

class AppSettings {

    companion object {
        /**
         * Returns 1 when the key was never written, so a fresh install counts as not yet used.
         */
        fun getFuncUsedCount(): Int {
            return KeyValueStore.getInt("main", "key_func_used", 1)
        }

        fun resetFuncUsed() {
            KeyValueStore.putInt("main", "key_func_used", 0)
        }

        /**
         * 功能点还没有使用时为 1（未写入或未重置），使用后为 0
         */
        fun notUsedTime(): Int = getFuncUsedCount()

        /**
         * True only once resetFuncUsed has stored 0.
         */
        fun isAllowed(): Boolean = getFuncUsedCount() == 0

        val accessor: Companion
            get() = this

        fun saveLocation(holder: TextHolder) {
            KeyValueStore.putObject("main", "key_location", holder)
        }

        fun getLocation(): TextHolder? {
            return KeyValueStore.getObject("main", "key_location", TextHolder::class.java)
        }

        /**
         * Writes only when the key is absent, so an earlier explicit choice survives; until then
         * isResponseEncrypt reads true.
         */
        fun setResponseEncryptIfAbsent(value: Boolean) {
            if (!KeyValueStore.contains("debug", "key_response_encrypt")) {
                setResponseEncrypt(value)
            }
        }

        fun isResponseEncrypt(): Boolean {
            return KeyValueStore.getBoolean("debug", "key_response_encrypt", true)
        }

        fun setResponseEncrypt(value: Boolean) {
            KeyValueStore.putBoolean("debug", "key_response_encrypt", value)
        }
    }

}
