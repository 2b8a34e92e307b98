/*
 * Copies values from the old FlutterSharedPreferences file into the current stores, then clears
 * and deletes that file. migrate is the entry point. Each getter reopens the old prefs through
 * getLegacyPrefs and reads one key, with an empty, false or zero default. Because the file is
 * emptied at the end, a later migrate call finds no entries and returns at once.
 */
package storage

import android.content.Context
import android.content.SharedPreferences
import com.lib.account.data.UserInfoData
import com.syderia.camera.core.func.AppSettings
import app.config.AppConfig
import app.json.JsonUtils
import app.json.KeyValueStore
import app.json.builder.JsonBuilder
import app.runtime.RuntimeContext
import app.analytics.Analytics
import app.watermark2.TextHolder

/**
 * 旧版SP数据一次性迁移到当前存储
 */
class LegacyPrefsMigrator {
    companion object {
        private const val FILE = "FlutterSharedPreferences"

        /**
         * 执行一次性迁移
         * - 逐项写入当前存储
         * - 迁移完成后清理旧SP并删除文件
         */
        fun migrate() {
            val sp = getLegacyPrefs()
            // If the prefs can't be read (null) or the file has no entries, the migration ends
            // without writing or deleting anything.
            if (sp == null || sp.all.isEmpty()) return
            // Each key is copied only when it is present, so values already in the current store
            // are not overwritten with defaults.
            if (sp.contains("flutter.isAgreePrivacy")) KeyValueStore.putBoolean(
                "main",
                "permission_privacy_success",
                isAgreePrivacy()
            )
            if (sp.contains("flutter.first_launch_time")) KeyValueStore.putLong(
                "launch",
                "key_first_launch_time",
                getFirstLaunchTime()
            )
            // The count is stored as a Long in the old file and narrowed with toInt, which keeps
            // only the low 32 bits.
            if (sp.contains("flutter.launch_count")) KeyValueStore.putInt(
                "launch",
                "key_launch_count",
                getLaunchCount().toInt()
            )
            // Only the address field of a new TextHolder is set before it is saved.
            if (sp.contains("flutter.address")) AppSettings.saveLocation(
                TextHolder().also {
                    it.address = getAddress()
                }
            )
            if (sp.contains("flutter.account_info") && sp.contains("flutter.ticket")) {
                val ticket = getTicket()
                val data = JsonUtils.fromJsonOrThrow(getAccountInfo(), JsonBuilder::class.java)
                // The ticket only gates the copy and is not stored. If it is blank or the JSON is
                // empty or unreadable (null), the account data is dropped, yet the old file is
                // still cleared.
                if (!ticket.isNullOrBlank() && data?.isEmpty() == false) {
                    Analytics.getUserService().updateUserInfo(
                        UserInfoData().also {
                            // Fields missing from the JSON take the defaults passed here: 0 for
                            // numbers and "" for strings.
                            it.setPassid(JsonUtils.optInt(data, "passid", 0))
                            it.setUid(JsonUtils.optString(data, "uid", ""))
                            it.setAvatar(JsonUtils.optString(data, "avatar", ""))
                            it.setNickname(JsonUtils.optString(data, "nickname", ""))
                            it.setUserNo(JsonUtils.optString(data, "userNo", ""))
                            it.setVipPlan(JsonUtils.optString(data, "vipPlan", ""))
                            it.setVipStatus(JsonUtils.optInt(data, "vipStatus", 0))
                            it.setVipStartDate(JsonUtils.optString(data, "vipStartDate", ""))
                            it.setVipEndDate(JsonUtils.optString(data, "vipEndDate", ""))
                        }
                    )
                }
            }
            // Clearing first empties the prefs object held in memory, and then the file itself is
            // deleted.
            sp.edit().clear().apply()
            deleteLegacyPrefs()
        }

        /**
         * Failures are swallowed and printed only in debug builds.
         */
        fun deleteLegacyPrefs() {
            try {
                RuntimeContext.instance.context.deleteSharedPreferences(FILE)
            } catch (e: Throwable) {
                if (AppConfig.DEBUG) e.printStackTrace()
            }
        }

        fun getAccountInfo(): String {
            return getLegacyPrefs()?.getString("flutter.account_info", "") ?: ""
        }

        fun getAddress(): String {
            return getLegacyPrefs()?.getString("flutter.address", "") ?: ""
        }

        fun getFirstLaunchTime(): Long {
            return getLegacyPrefs()?.getLong("flutter.first_launch_time", 0) ?: 0
        }

        fun getLaunchCount(): Long {
            return getLegacyPrefs()?.getLong("flutter.launch_count", 0) ?: 0
        }

        /**
         * Any throwable becomes null, which migrate treats as nothing to migrate.
         */
        fun getLegacyPrefs(): SharedPreferences? {
            try {
                return RuntimeContext.instance.context.getSharedPreferences(
                    FILE,
                    Context.MODE_PRIVATE
                )
            } catch (e: Throwable) {
                if (AppConfig.DEBUG) e.printStackTrace()
                return null
            }
        }

        fun getTicket(): String {
            return getLegacyPrefs()?.getString("flutter.ticket", "") ?: ""
        }

        fun isAgreePrivacy(): Boolean {
            return getLegacyPrefs()?.getBoolean("flutter.isAgreePrivacy", false) ?: false
        }
    }
}
