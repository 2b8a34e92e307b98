/*
 * Gives modules that cannot depend on the account module its sign-in state, profile and VIP
 * details, and account screens. The app calls init(Application) itself, and registerUserInfoApi
 * and registerLogoutApi hand the service endpoint addresses. Sign-in outcomes come back through
 * ICallback; login() is gotoLogin with a null class2Jump.
 */
package com.lib.service.services

import android.app.Activity
import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.lib.base.callback.ICallback
import app.json.builder.JsonBuilder

/**
 * Account features for the other modules (ARouter provider "/account/service").
 */
interface IAccountService : IProvider {
    /**
     * ARouter's own call does nothing: the app calls [init] with the application itself.
     */
    override fun init(context: Context?) {}

    fun init(application: Application)

    fun isLogin(): Boolean

    /**
     * Opens sign-in; [callback] hears true once the user is signed in.
     */
    fun login(callback: ICallback<Boolean>? = null) {
        gotoLogin(null, callback)
    }

    fun setDarkMode(isDarkMode: Boolean)

    fun gotoAccountCancel()

    fun gotoBindEmail(activity: Activity?)

    fun gotoBindPhone(activity: Activity?)

    fun gotoChangeAvatar(activity: Activity?)

    fun gotoChangeNickname()

    fun gotoChangePassword()

    fun gotoLogin(class2Jump: String?)

    fun gotoLogin(class2Jump: String?, onFinish: ICallback<Boolean>?)

    fun gotoLoginForUserInfo(callback: ICallback<Any>?)

    fun saveUpgradeVip(upgradeVip: Any?)

    fun getUpgradeVip(): JsonBuilder?

    fun updateUserInfo(userInfo: Any)

    fun isAdult(): Boolean

    fun gotoAdminPage(activity: Context?)

    fun signOut()

    fun getAvatar(): String

    fun getDevice(): String

    fun getDeviceUid(): String

    fun getNickName(): String

    fun getPassId(): Int

    fun getPhone(): String

    fun getTicket(): String

    fun isVip(): Boolean

    fun isVipWithExpire(): Boolean

    fun getUserNo(): String

    fun getVipEndDate(): String

    fun getVipEndTime(): Long

    fun getVipPlan(): String

    fun getVipStartDate(): String

    fun getVipStartTime(): Long

    fun getVipStatus(): Int

    fun getUserInfoFromServer(zone: String?, callback: ICallback<Boolean>?, isLoading: Boolean)

    fun getUserInfoFromServer(callback: ICallback<Any>?)

    fun registerUserInfoApi(apiUrl: String)

    fun registerLogoutApi(apiUrl: String)
}
