/*
 * Fetches the signed-in user's info from the server, saves it in the account prefs and then
 * reports the outcome to an optional callback. The request is subscribed on an io thread and
 * observed on the main thread, so every callback method runs on the main thread.
 */
package userinfo

import app.remote.ApiClient
import com.lib.account.AccountPrefs
import com.lib.account.AccountServiceImpl
import com.lib.account.data.UserInfoData
import com.lib.remote.RequestCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.net.ApiObserver

object UserInfoRequest {
    /**
     * Reads the signed-in user's info from the server (path registered with the account service)
     * and stores it before [callback] hears of it. [zone] goes along as a query parameter when
     * given; [isLoading] is accepted for callers that ask for a loading state, none is shown here.
     */
    fun getUserInfoFromServer(
        zone: String? = null,
        callback: RequestCallback<UserInfoData>? = null,
        isLoading: Boolean = false
    ) {
        ApiClient.helper.coreApi.getUserInfo(AccountServiceImpl.userInfoApiUrl, zone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<UserInfoData>() {
                override fun onNext(userInfo: UserInfoData) {
                    // The info is saved before the callback hears of it, so a callback that reads
                    // AccountPrefs in onSuccess already sees the new values.
                    AccountPrefs.saveUserInfo(userInfo)
                    callback?.onSuccess(userInfo)
                    // onCompleted follows onSuccess here and onFail below alike, so a caller can
                    // end its waiting state in one place.
                    callback?.onCompleted()
                }

                override fun onFail(code: Int, msg: String?) {
                    callback?.onFail(code, msg)
                    callback?.onCompleted()
                }
            })
    }
}
