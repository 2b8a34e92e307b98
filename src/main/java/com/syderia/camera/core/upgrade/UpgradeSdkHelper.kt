/*
 * Wraps an update-checking SDK behind a single lazily created instance. initSdk configures
 * UpgradeManager once, with the app key and a list of screens where the update dialog must not pop
 * up. Both check methods go through checkNetworkAndInit, which initializes on demand and stops
 * with a toast when offline. Every public entry point returns early when the upgrade app key is
 * null or empty. The initialized flag lives in the companion object, so all instances share it,
 * not only the one from getInstance.
 */
package com.syderia.camera.core.upgrade

import android.app.Application

import app.analytics.Analytics
import app.json.NetworkUtils
import app.logging.Logger
import app.runtime.RuntimeContext
import app.runtime.UserCenterConfig
import app.toast.ToastUtil
import com.upgrade2345.upgradecore.config.UpgradeConfig
import com.upgrade2345.upgradecore.manager.UpgradeManager
import com.syderia.camera.R
import com.syderia.camera.core.ui.activity.FlashActivity

class UpgradeSdkHelper {

    fun autoCheckUpdate() {
        if (isAppKeyEmpty()) return
        if (!checkNetworkAndInit()) return
        Logger.log(TAG, "autoCheck")
        // Differs from manualCheckUpdate only in the log text and in the boolean passed here
        // (false there, true in the manual check).
        UpgradeManager.checkUpdate(RuntimeContext.context, false)
    }


    fun manualCheckUpdate() {
        if (isAppKeyEmpty()) return
        if (!checkNetworkAndInit()) return
        Logger.log(TAG, "manualCheck")
        UpgradeManager.checkUpdate(RuntimeContext.context, true)
    }


    fun initSdk(application: Application) {
        if (isAppKeyEmpty()) return
        if (initialized) return
        try {
            UpgradeManager.init(
                application, false,
                UpgradeConfig.UpgradeConfigBuilder()
                    .setAppkey(UserCenterConfig.upgradeAppKey)
                    // 设置升级弹窗的黑名单，不在这些页面内弹出升级弹框
                    .setPopBlackList(
                        listOf<String>(
                            FlashActivity::class.java.name,
                            Analytics.getH5Service().getBridgeWebActivityName()
                        )
                    )
                    .build()
            )
            // Set only after init returns without throwing, so a failed init is tried again on the
            // next checkNetworkAndInit call.
            initialized = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true whenever the network is available, even if the init attempt inside it throws
     * and is swallowed. With no network it shows a toast and returns false without initializing.
     */
    fun checkNetworkAndInit(): Boolean {
        val context = RuntimeContext.context

        if (NetworkUtils.isNetworkAvailable(context)) {
            if (!initialized) {
                initSdk(RuntimeContext.getApplication())
            }
            return true
        } else {
            ToastUtil.show(R.string.network_exception)
            return false
        }
    }

    companion object {
        const val TAG = "UpgradeHelper"
        private var initialized = false
        /**
         * SYNCHRONIZED mode makes concurrent first calls to getInstance create just one instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UpgradeSdkHelper() }

        /**
         * A null key and an empty key both count as empty, which turns every public entry point of
         * this class into a no-op.
         */
        @JvmStatic
        fun isAppKeyEmpty(): Boolean {
            // 根据自己的情况选择处理，是否继续往下
            return UserCenterConfig.upgradeAppKey.isNullOrEmpty()
        }

        @JvmStatic
        fun getInstance(): UpgradeSdkHelper = instanceLazy.value
    }
}
