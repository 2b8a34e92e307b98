/*
 * Serves the account module through IAccountService and is registered under a route path, so other
 * modules can find it by that path. Reads come from AccountPrefs and user actions go to the
 * AccountManager singleton. Server refreshes go through UserInfoRequest. init is the step that
 * stores the Application in sApp and initializes AccountManager. The companion also holds the
 * user-info and logout API paths, which the register methods can replace.
 */
package com.lib.account

import android.app.Activity
import android.app.Application
import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.account.data.UpgradeVip
import com.lib.account.data.UserInfoData
import com.lib.base.callback.ICallback
import com.lib.remote.RequestCallback
import com.lib.service.services.IAccountService

import app.json.builder.JsonBuilder

import app.json.DateFormatter

import app.text.StringUtil

import userinfo.UserInfoRequest

@Route(path = "/account/service", name = "账号服务")
class AccountServiceImpl : IAccountService {
    /**
     * sApp is assigned before initialize runs, so it is already set during that call.
     */
    override fun init(application: Application) {
        sApp = application
        AccountManager.getInstance().initialize()
    }

    override fun isLogin(): Boolean {
        return AccountPrefs.isLogin()
    }

    override fun setDarkMode(isDarkMode: Boolean) {
        AccountManager.getInstance().setDarkMode(isDarkMode)
    }

    override fun gotoAccountCancel() {
        AccountManager.getInstance().cancelAccount()
    }

    override fun gotoBindEmail(activity: Activity?) {
        AccountManager.getInstance().bindEmail(activity)
    }

    override fun gotoBindPhone(activity: Activity?) {
        AccountManager.getInstance().bindPhone(activity)
    }

    override fun gotoChangeAvatar(activity: Activity?) {
        AccountManager.getInstance().changeAvatar(activity)
    }

    override fun gotoChangeNickname() {
        AccountManager.getInstance().changeNickname()
    }

    override fun gotoChangePassword() {
        AccountManager.getInstance().changePassword()
    }

    override fun gotoLogin(class2Jump: String?) {
        AccountManager.getInstance().gotoLogin(class2Jump)
    }

    override fun gotoLogin(class2Jump: String?, onFinish: ICallback<Boolean>?) {
        AccountManager.getInstance().gotoLogin(class2Jump, onFinish)
    }

    override fun gotoLoginForUserInfo(callback: ICallback<Any>?) {
        // Adapts the typed ICallback<UserInfoData> to the caller's ICallback<Any>. With a null
        // callback, login still starts and its result is dropped.
        AccountManager.getInstance().login(null,
                object : ICallback<UserInfoData> {
                    override fun onResult(result: UserInfoData?) {
                        callback?.onResult(result)
                    }
                })
    }

    override fun saveUpgradeVip(upgradeVip: Any?) {
        // Objects of any other type are ignored. Null passes the check and clears the stored value
        // through AccountPrefs.saveUpgradeVip.
        if (null == upgradeVip || upgradeVip is UpgradeVip) {
            AccountPrefs.saveUpgradeVip(upgradeVip as UpgradeVip?)
        }
    }

    override fun getUpgradeVip(): JsonBuilder? {
        val upgradeVip = AccountPrefs.getUpgradeVip()
        // Null when no UpgradeVip comes back from AccountPrefs.
        return upgradeVip?.toJsonObject()
    }

    override fun updateUserInfo(userInfo: Any) {
        // Non-UserInfoData arguments are ignored. A UserInfoData with a different passid wipes the
        // stored account before it is written.
        if (userInfo is UserInfoData) {
            AccountPrefs.saveUserInfo(userInfo)
        }
    }

    override fun isAdult(): Boolean {
        // False when the flag was never stored.
        return AccountPrefs.getBoolean(AccountPrefs.KEY_IS_ADULT, false)
    }

    override fun gotoAdminPage(activity: Context?) {
        AccountManager.getInstance().openAdminPage(activity)
    }

    override fun signOut() {
        AccountManager.getInstance().signOut()
    }

    override fun getAvatar(): String = AccountPrefs.getString(AccountPrefs.KEY_AVATAR)

    override fun getDevice(): String = AccountPrefs.getString(AccountPrefs.KEY_DEVICE)

    override fun getDeviceUid(): String = AccountPrefs.getString(AccountPrefs.KEY_DEVICE_UID)

    override fun getNickName(): String = AccountPrefs.getString(AccountPrefs.KEY_NICKNAME)

    override fun getPassId(): Int = AccountPrefs.getPassId()

    override fun getPhone(): String = AccountPrefs.getString(AccountPrefs.KEY_PHONE)

    override fun getTicket(): String = AccountPrefs.getString(AccountPrefs.KEY_TICKET)


    override fun isVip(): Boolean = AccountPrefs.isVip()

    override fun isVipWithExpire(): Boolean = AccountPrefs.isVipWithExpire()

    override fun getUserNo(): String = AccountPrefs.getString(AccountPrefs.KEY_USER_NO)

    override fun getVipEndDate(): String = AccountPrefs.getString(AccountPrefs.KEY_VIP_END_DATE)

    override fun getVipEndTime(): Long =
            Math.max(0L, DateFormatter.parseToMillis(getVipEndDate(), "yyyy-MM-dd"))

    override fun getVipPlan(): String = AccountPrefs.getString(AccountPrefs.KEY_VIP_PLAN)

    override fun getVipStartDate(): String = AccountPrefs.getString(AccountPrefs.KEY_VIP_START_DATE)

    override fun getVipStartTime(): Long =
            DateFormatter.parseToMillis(getVipStartDate(), "yyyy-MM-dd")

    override fun getVipStatus(): Int = AccountPrefs.getVipStatus()

    override fun getUserInfoFromServer(zone: String?, callback: ICallback<Boolean>?, isLoading: Boolean) {
        // A null callback sends null, so no RequestCallback is made. Otherwise the result data is
        // ignored and the caller gets true from onCompleted.
        UserInfoRequest.getUserInfoFromServer(zone, if (callback == null) null else object : RequestCallback<UserInfoData> {
            override fun onSuccess(userInfoData: UserInfoData?) {
            }

            override fun onCompleted() {
                callback.onResult(true)
            }
        }, isLoading)
    }

    override fun getUserInfoFromServer(callback: ICallback<Any>?) {
        // Only the callback is passed by name, so the other parameters keep their defaults. The
        // caller receives the UserInfoData as Any from onSuccess.
        UserInfoRequest.getUserInfoFromServer(callback = object : RequestCallback<UserInfoData> {
            override fun onSuccess(result: UserInfoData?) {
                callback?.onResult(result)
            }
        })
    }

    override fun registerUserInfoApi(apiUrl: String) {
        // Blank input leaves the current path in place.
        if (!StringUtil.isBlank(apiUrl)) {
            userInfoApiUrl = apiUrl
        }
    }

    override fun registerLogoutApi(apiUrl: String) {
        if (!StringUtil.isBlank(apiUrl)) {
            logoutApiUrl = apiUrl
        }
    }

    companion object {
        /**
         * Null until init has run.
         */
        var sApp: Application? = null

        /**
         * Default relative paths, kept until registerUserInfoApi or registerLogoutApi supplies a
         * non-blank value.
         */
        var userInfoApiUrl = "/app/user/info"
        var logoutApiUrl = "/app/user/logout"
    }
}
