/*
 * Runs account sign-in and sign-out for the whole app from one shared instance. login runs the SDK
 * sign-in and then fetches the user info; user, ticket and info are saved and a LoginEvent with
 * the info is posted only when both steps succeed. gotoLogin adds navigation on top of login.
 * signOut tells the server first, then clears the SDK session and stored account whatever the
 * answer, and posts an empty LoginEvent. The remaining methods open SDK pages.
 */
package com.lib.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.event.LoginEvent
import app.remote.ApiClient
import app.runtime.RuntimeContext
import com.lib.account.data.UserInfoData
import com.lib.base.callback.ICallback
import com.lib.remote.RequestCallback
import com.usercenter2345.library1.UserCenterSDK
import com.usercenter2345.library1.model.User
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import userinfo.UserInfoRequest

/**
 * Sign-in and the account pages, through the user-centre SDK. A sign-in keeps the SDK's ticket,
 * reads the user info with it, stores both (AccountPrefs) and posts a [LoginEvent].
 */
class AccountManager private constructor() {

    companion object {
        /**
         * Created eagerly with the companion, so every caller shares one instance.
         */
        private val instance = AccountManager()

        @JvmStatic
        fun getInstance(): AccountManager = instance
    }

    /**
     * AccountServiceImpl.sApp is used when set; otherwise the runtime context is used.
     */
    private fun context(): Context = AccountServiceImpl.sApp ?: RuntimeContext.getContext()

    fun initialize() {
        UserCenterSDK.getInstance().init(context())
    }

    fun setDarkMode(isDarkMode: Boolean) {
        UserCenterSDK.getInstance().setDarkMode(isDarkMode)
    }

    fun gotoLogin(class2Jump: String?) {
        gotoLogin(class2Jump, null)
    }

    /**
     * Signs in; afterwards opens [class2Jump] (an activity class name) if given, and tells
     * [onFinish] whether the user is signed in.
     */
    fun gotoLogin(class2Jump: String?, onFinish: ICallback<Boolean>?) {
        login(null, object : ICallback<UserInfoData> {
            override fun onResult(result: UserInfoData?) {
                // A null result means either the sign-in or the info request failed, so no page is
                // opened.
                if (result != null && !class2Jump.isNullOrEmpty()) {
                    val intent = Intent().setClassName(context(), class2Jump)
                    // NEW_TASK is required because the context used here need not be an activity;
                    // the class is looked up in that context's own package.
                    context().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                // Reports false when the SDK sign-in succeeded but the info request then failed.
                onFinish?.onResult(result != null)
            }
        })
    }

    /**
     * Signs in from [activity] (or the application) and hands back the signed-in user's info, or
     * null when sign-in or the info request failed.
     */
    fun login(activity: Activity?, callback: ICallback<UserInfoData>?) {
        // Without an activity, the SDK gets the context from context().
        UserCenterSDK.getInstance().login(activity ?: context(), object : UserCenterSDK.LoginCallback {
            override fun onLoginSuccess(user: User, ticket: String) {
                // The info request is signed with the stored ticket.
                AccountPrefs.putString(AccountPrefs.KEY_TICKET, ticket)
                // User, ticket and info are saved together only once this second request succeeds.
                UserInfoRequest.getUserInfoFromServer(callback = object : RequestCallback<UserInfoData> {
                    override fun onSuccess(data: UserInfoData?) {
                        AccountPrefs.saveLoginUser(user, ticket, data)
                        // Posted after saving, so subscribers can read the stored account at once.
                        EventBus.getDefault().post(LoginEvent(userInfo = data))
                        callback?.onResult(data)
                    }

                    override fun onFail(code: Int, msg: String?) {
                        // A failed info request counts as a failed sign-in: stored account data is
                        // cleared and the caller gets null.
                        AccountPrefs.clearAccountData()
                        callback?.onResult(null)
                    }
                })
            }

            override fun onLoginFailed(code: Int, msg: String?) {
                // The SDK's code and message are not passed on; the caller sees only null.
                callback?.onResult(null)
            }
        })
    }

    /**
     * Ends the session on the server, then in the SDK, and forgets the account here; the
     * request still carries the ticket.
     */
    fun signOut() {
        // Without a stored sign-in there is no server session to end, so only the local state is
        // reset, on the calling thread.
        if (!AccountPrefs.isLogin()) {
            forgetAccount()
            return
        }
        // The request runs on the io scheduler, and both success and error call forgetAccount on
        // the main thread, so a failed request still signs the user out locally.
        ApiClient.helper.coreApi.logout(AccountServiceImpl.logoutApiUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ forgetAccount() }, { forgetAccount() })
    }

    private fun forgetAccount() {
        // The SDK session ends first, then the stored data is cleared, then a LoginEvent without
        // user info tells subscribers the user is gone.
        UserCenterSDK.getInstance().logout()
        AccountPrefs.clearAccountData()
        EventBus.getDefault().post(LoginEvent())
    }

    fun cancelAccount() {
        // Opens an SDK page by name; the other page methods differ only in the name and in whether
        // an activity is passed.
        UserCenterSDK.getInstance().openPage(context(), "cancelAccount")
    }

    fun bindEmail(activity: Activity?) {
        UserCenterSDK.getInstance().openPage(activity ?: context(), "bindEmail")
    }

    fun bindPhone(activity: Activity?) {
        UserCenterSDK.getInstance().openPage(activity ?: context(), "bindPhone")
    }

    fun changeAvatar(activity: Activity?) {
        UserCenterSDK.getInstance().openPage(activity ?: context(), "changeAvatar")
    }

    fun changeNickname() {
        UserCenterSDK.getInstance().openPage(context(), "changeNickname")
    }

    fun changePassword() {
        UserCenterSDK.getInstance().openPage(context(), "changePassword")
    }

    fun openAdminPage(activity: Context?) {
        UserCenterSDK.getInstance().openPage(activity ?: context(), "admin")
    }
}
