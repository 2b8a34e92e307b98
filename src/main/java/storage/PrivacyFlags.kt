/*
 * Reads and writes the privacy-agreement flag in KeyValueStore, which reads as false when it was
 * never written.
 */
package storage

import app.json.KeyValueStore

/**
 * 隐私授权状态统一管理
 * 负责读取与写入用户是否同意隐私协议的标记
 */
class PrivacyFlags {
    companion object {
        private const val GROUP = "main"
        /**
         * This is the same group and key that LegacyPrefsMigrator.migrate writes the old agreement
         * value into.
         */
        private const val KEY_PRIVACY_AGREED = "permission_privacy_success"

        /**
         * 是否已同意隐私协议
         */
        fun isPrivacyAgreed(): Boolean {
            return KeyValueStore.getBoolean(GROUP, KEY_PRIVACY_AGREED, false)
        }

        /**
         * 写入隐私同意状态
         */
        fun setPrivacyAgreed(success: Boolean) {
            KeyValueStore.putBoolean(GROUP, KEY_PRIVACY_AGREED, success)
        }
    }
}
