/*
 * Backs the launch screen. fetchRemoteConfig requests home info, and only when non-null data
 * arrives does it record the fetch time in the key-value store, pass the data to HomeInfoManager
 * and post an update event. openMain starts MainActivity and then closes the calling activity.
 */
package com.syderia.camera.core.ui.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModel
import app.eventbus.EventBus
import app.event.RemoteConfigUpdatedEvent
import app.json.KeyValueStore
import app.remote.FeatureRequests
import com.lib.base.util.ktx.closeActivity as finishPage
import com.lib.remote.RequestCallback
import com.syderia.camera.core.bean.HomeInfoData
import com.syderia.camera.core.storage.HomeInfoManager
import com.syderia.camera.core.ui.activity.MainActivity

class FlashViewModel : ViewModel() {

    fun fetchRemoteConfig() {
        FeatureRequests.fetchHomeInfo(object : RequestCallback<HomeInfoData> {
            override fun onSuccess(data: HomeInfoData?) {
                // A null payload is handled like no result, so nothing is stored and no event is
                // sent.
                if (data != null) {
                    KeyValueStore.putLong(
                        "home",
                        "key_fetch_remote_config_time",
                        System.currentTimeMillis()
                    )
                    HomeInfoManager.setHomeInfo(data)
                    EventBus.post(RemoteConfigUpdatedEvent())
                }
            }

            override fun onFail(errorCode: Int, errorMessage: String?) {
                // Failure and completion keep the callback's default handling.
                super.onFail(errorCode, errorMessage)
            }

            override fun onCompleted() {
                super.onCompleted()
            }

        })
    }

    fun openMain(activity: Activity) {
        activity.startActivity(Intent(activity, MainActivity::class.java))
        finishPage(activity)
    }
}
