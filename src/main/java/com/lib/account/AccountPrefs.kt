/*
 * Keeps the signed-in account's state (ticket, passid, profile, VIP fields and upgrade info) as
 * typed entries in one KeyValueStore namespace, named by KEY_ACCOUNT, through thin getters and
 * setters. saveLoginUser writes the profile through saveUserInfo, then stores the ticket and phone
 * only when both passids match. saveUserInfo clears every account key when the data is null or
 * belongs to another passid. clearAccountData removes all sixteen keys named by the constants
 * besides KEY_ACCOUNT. Login and VIP checks are derived from stored values, with 0 or an empty
 * string meaning nothing is stored.
 */
package com.lib.account

import android.text.TextUtils

import app.json.JsonUtils
import app.json.KeyValueStore

import com.lib.account.data.UpgradeVip
import com.lib.account.data.UserInfoData
import com.usercenter2345.library1.model.User

/**
 * Has no instance state; every member sits in the companion, so callers use
 * AccountPrefs.getString(...) and the like without creating an object.
 */
class AccountPrefs {
    companion object {
        /**
         * This is the store name passed as the first argument of every KeyValueStore call, not a
         * key inside the store.
         */
        const val KEY_ACCOUNT = "account"

        const val KEY_IS_NEW = "isNew"
        const val KEY_IS_NEW_DEVICE = "isNewDevice"

        const val KEY_AVATAR = "avatar"
        const val KEY_DEVICE = "device"
        const val KEY_DEVICE_UID = "deviceUid"
        const val KEY_NICKNAME = "nickname"
        const val KEY_PASS_ID = "passid"
        const val KEY_PHONE = "phone"
        const val KEY_TICKET = "ticket"
        const val KEY_USER_NO = "userNo"

        const val KEY_VIP_PLAN = "vipPlan"
        const val KEY_VIP_START_DATE = "vipStartDate"
        const val KEY_VIP_END_DATE = "vipEndDate"
        const val KEY_VIP_STATUS = "vipStatus"

        const val KEY_UPGRADE_VIP = "upgradeVip"
        const val KEY_IS_ADULT = "isAdult"

        /**
         * 是否包含指定key
         *
         * @param key 存储key
         * @return 是否包含数据
         */
        fun containsKey(key: String?): Boolean =
                KeyValueStore.contains(KEY_ACCOUNT, key)

        /**
         * 获取布尔值
         *
         * @param key           存储key
         * @param defaultValue  默认值
         * @return Boolean
         */
        fun getBoolean(key: String?, defaultValue: Boolean): Boolean =
                KeyValueStore.getBoolean(KEY_ACCOUNT, key, defaultValue)

        /**
         * 获取字符串
         *
         * @param key           存储key
         * @return String
         */
        fun getString(key: String?): String =
                KeyValueStore.getString(KEY_ACCOUNT, key, "")

        /**
         * 获取int值
         *
         * @param key           存储key
         * @param defaultValue  默认值
         * @return return int
         */
        fun getInt(key: String?, defaultValue: Int): Int =
                KeyValueStore.getInt(KEY_ACCOUNT, key, defaultValue)

        /**
         * 获取long值
         *
         * @param key           存储key
         * @param defaultValue  默认值
         * @return return long
         */
        fun getLong(key: String?, defaultValue: Long): Long =
                KeyValueStore.getLong(KEY_ACCOUNT, key, defaultValue)

        // ============================字符串=================================
        /**
         * 添加/修改字符串
         *
         * @param key           存储key
         * @param value         存储value
         */
        fun putString(key: String?, value: String?) {
            // A null value is dropped rather than written, so any earlier value stays; only remove
            // deletes a key.
            if (value == null) {
                return
            }
            KeyValueStore.putString(KEY_ACCOUNT, key, value)
        }

        /**
         * 添加/修改Int值
         *
         * @param key           存储key
         * @param value         存储value
         */
        fun putInt(key: String?, value: Int) {
            KeyValueStore.putInt(KEY_ACCOUNT, key, value)
        }

        /**
         * 添加/修改Long值
         *
         * @param key           存储key
         * @param value         存储value
         */
        fun putLong(key: String?, value: Long) {
            KeyValueStore.putLong(KEY_ACCOUNT, key, value)
        }

        /**
         * 添加/修改Boolean值
         *
         * @param key           存储key
         * @param value         存储value
         */
        fun putBoolean(key: String?, value: Boolean) {
            KeyValueStore.putBoolean(KEY_ACCOUNT, key, value)
        }

        /**
         * 删除指定key的数据
         *
         * @param key           存储key
         */
        fun remove(key: String?) {
            KeyValueStore.remove(KEY_ACCOUNT, key)
        }

        /**
         * Rebuilds the UpgradeVip from the JSON text that saveUpgradeVip stored as a string.
         */
        fun getUpgradeVip(): UpgradeVip? = JsonUtils.fromJsonOrThrow(
                getString(KEY_UPGRADE_VIP),
                UpgradeVip::class.java)

        fun saveUpgradeVip(upgradeVip: UpgradeVip?) {
            // Null deletes the key instead of storing anything, so the next getUpgradeVip finds
            // nothing stored.
            if (null == upgradeVip) {
                remove(KEY_UPGRADE_VIP)
                return
            }
            putString(KEY_UPGRADE_VIP, JsonUtils.toJson(upgradeVip))
        }


        /**
         * The profile is saved first in every case, even when user is null. Ticket and phone are
         * kept only when both passids agree: with user.passid 5 and userInfoData.passid 7, only
         * the profile for 7 is written.
         */
        fun saveLoginUser(user: User?, ticket: String?, userInfoData: UserInfoData?) {
            saveUserInfo(userInfoData)
            if (null != user && null != userInfoData &&
                    user.passid == userInfoData.passid) {
                // A null ticket is skipped by putString, so whatever ticket survived saveUserInfo
                // stays.
                putString(KEY_TICKET, ticket)
                savePhone(user.phone)
            }
        }

        /**
         * Null data is treated as signed out, and every account key is removed.
         */
        fun saveUserInfo(data: UserInfoData?) {
            if (null == data) {
                clearAccountData()
                return
            }
            // Another account's data is cleared first: ticket and phone are not part of
            // UserInfoData, and null string fields below are skipped by putString. This check
            // must come before the passid is overwritten below.
            if (getPassId() != data.passid) {
                clearAccountData()
            }
            // Null string fields are skipped by putString, so the same account keeps its stored
            // value for that key.
            putString(KEY_DEVICE_UID, data.uid)
            putString(KEY_DEVICE, data.device)
            putString(KEY_USER_NO, data.userNo)
            // Ints and booleans are always written, unlike strings, so a 0 or false here
            // overwrites the stored value.
            putInt(KEY_PASS_ID, data.passid)
            putString(KEY_NICKNAME, data.nickname)
            putString(KEY_AVATAR, data.avatar)
            putInt(KEY_VIP_STATUS, data.vipStatus)
            putString(KEY_VIP_START_DATE, data.vipStartDate)
            putString(KEY_VIP_END_DATE, data.vipEndDate)
            putString(KEY_VIP_PLAN, data.vipPlan)
            putBoolean(KEY_IS_NEW, data.isNew)
            putBoolean(KEY_IS_NEW_DEVICE, data.isNewDevice)
            putBoolean(KEY_IS_ADULT, data.isAdult)
            saveUpgradeVip(data.upgradeVip)
        }

        /**
         * Returns 0 when nothing is stored, which isLogin reads as no account.
         */
        fun getPassId() = getInt(KEY_PASS_ID, 0)

        /**
         * Either signal is enough. An empty ticket with passid 42 still counts as logged in, and
         * only an empty ticket with passid 0 does not.
         */
        fun isLogin() = !TextUtils.isEmpty(getString(KEY_TICKET)) || getInt(KEY_PASS_ID, 0) != 0

        /**
         * Only status 1 counts here and only 2 counts in isSvip, while isVipWithExpire accepts
         * both. A missing status reads as 0, so all three are false.
         */
        fun isVip() = getVipStatus() == 1

        fun isVipWithExpire(): Boolean {
            // 状态1或2均视为会员
            val vipStatus = getVipStatus()
            return vipStatus == 1 || vipStatus == 2
        }

        fun isSvip() = getVipStatus() == 2

        fun getVipStatus() = getInt(KEY_VIP_STATUS, 0)

        /**
         * Removes each account key by name, so keys written to the same store under other names
         * through the generic setters stay.
         */
        fun clearAccountData() {
            remove(KEY_TICKET)
            remove(KEY_DEVICE_UID)
            remove(KEY_DEVICE)
            remove(KEY_USER_NO)
            remove(KEY_PHONE)
            remove(KEY_PASS_ID)
            remove(KEY_NICKNAME)
            remove(KEY_AVATAR)
            remove(KEY_VIP_STATUS)
            remove(KEY_VIP_START_DATE)
            remove(KEY_VIP_END_DATE)
            remove(KEY_VIP_PLAN)
            remove(KEY_IS_NEW)
            remove(KEY_IS_NEW_DEVICE)
            remove(KEY_UPGRADE_VIP)
            remove(KEY_IS_ADULT)
        }

        fun savePhone(phone: String?) {
            // "0" is treated like a missing number. savePhone("0") removes the key, so hasPhone
            // then returns false.
            if (TextUtils.isEmpty(phone) || "0" == phone) {
                remove(KEY_PHONE)
            } else {
                putString(KEY_PHONE, phone)
            }
        }

        fun hasPhone() = !TextUtils.isEmpty(getString(KEY_PHONE))
    }
}
