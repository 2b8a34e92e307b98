/*
 * Collects the app's startup steps for storage, permissions, Umeng, analytics and other SDKs as
 * static companion functions, which MainApp calls in a fixed order. installSdks is the main path.
 * It returns at once unless privacy consent is recorded. Otherwise it initialises the statistics,
 * SDK, upgrade, base, Alipay and location services, sends one architecture event, and schedules
 * the Convert attach two seconds later. Umeng is set up in two steps: preInitUmeng runs before the
 * consent check and initUmeng runs inside installSdks, both using the same key and
 * AppContextHolder.channel, so MainApp.initSdkConfig must run first.
 */
package com.syderia.camera.os

import android.Manifest
import android.app.Application
import android.content.Context
import app.convert.ConvertSdk
import app.json.AbiUtils
import app.json.AppContextHolder
import app.json.KeyValueStore
import app.permission.EPermissionConfig
import app.runtime.RuntimeContext
import app.runtime.UserCenterConfig
import app.analytics.Analytics
import app.thread.BackgroundRunner
import com.lib.service.data.WlbEvent
import com.lib.service_alipay.IAliPayService
import com.galdetix.env.JalvaVex
import com.galdetix.epermission.EPermission
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.syderia.camera.core.func.Location
import com.syderia.camera.core.upgrade.UpgradeSdkHelper
import storage.PrivacyFlags

class AppBootstrap {
    companion object {

        /**
         * 初始化环境切换工具
         */
        @JvmStatic
        fun initJalvaVex() {
            JalvaVex.init(RuntimeContext.context)
        }

        /**
         * 安装SDK
         *
         * @param application
         */
        @JvmStatic
        fun installSdks(application: Application) {
            // Without recorded consent the whole method is a no-op, so this call initialises none
            // of the services below.
            if (!PrivacyFlags.isPrivacyAgreed()) {
                return
            }

            // Statistics is initialised before sendArchEvent further down, so the architecture
            // event goes to a service that has already been initialised.
            Analytics.getStatisticsService().init(application)

            // convert
            BackgroundRunner.postDelayed({ attachConvert(application) }, 2000)

            // umeng
            initUmeng(application)

            // The ?. call skips init when getSdkService returns null; getBaseService below is
            // handled the same way.
            Analytics.getSdkService()?.init(application)
            // upgrade
            UpgradeSdkHelper.getInstance()
                .initSdk(application)

            Analytics.getBaseService()?.init(application)

            sendArchEvent()
            // alipay
            IAliPayService.getInstance().init(application)
            
            Location.getInstance().init(application)
        }

        /**
         * 将 Convert SDK 挂载到当前 Activity
         *
         * @param application
         */
        private fun attachConvert(application: Application) {
            // currentActivity is set when an activity resumes and cleared when the last started
            // one stops, so the 2000 ms delay gives the first screen time to resume; if none is
            // set when the task runs, Convert is not initialised by this path.
            val activity = VisibleObserver.getInstance().currentActivity
            if (activity != null) {
                ConvertSdk.helper.initSdk(application, activity)
            }
        }

        /**
         * 预初始化
         */
        fun preInitUmeng() {
            // Called from MainApp before installSdks, so this step runs even when consent has not
            // been given yet.
            UMConfigure.preInit(
                RuntimeContext.context,
                UserCenterConfig.umengKey, AppContextHolder.channel
            )
        }

        /**
         * 初始化权限框架
         *
         * @param context
         */
        fun initPermission(context: Application) {
            // Debug, statistics and EPermissionConfig are switched off, and CAMERA and
            // RECORD_AUDIO are passed to setStrictPermissionWhite, all before
            // EPermission.init(context) is called.
            EPermission.setDebug(false)
            EPermission.setStatistic(false)
            EPermissionConfig.setEnabled(false)
            EPermission.setStrictPermissionWhite(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            EPermission.init(context)
        }

        /**
         * 初始化缓存
         *
         * @param application
         */
        fun initStore(application: Application) {
            // MainApp calls this before LegacyPrefsMigrator.migrate and before the permission
            // setup.
            KeyValueStore.init(application)
        }

        /**
         * 初始化umeng
         *
         * @param context
         */
        fun initUmeng(context: Context) {
            // Full Umeng init for a phone device with the message secret, after preInitUmeng has
            // used the same key and channel.
            UMConfigure.init(
                context,
                UserCenterConfig.umengKey,
                AppContextHolder.channel,
                UMConfigure.DEVICE_TYPE_PHONE,
                UserCenterConfig.umengMessageSecret
            )
            // Page collection uses LEGACY_AUTO mode, and Umeng logging is turned off after init.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO)
            UMConfigure.setLogEnabled(false)
        }

        fun reserved() {}

        /**
         * 发送一次架构事件
         */
        private fun sendArchEvent() {
            // Sends one "open"/"arch" event whose value is "64" when AbiUtils.is64Bit() is true
            // and "32" otherwise; nothing is sent if getStatisticsService returns null.
            Analytics.getStatisticsService()?.sendEvent(
                WlbEvent("open", "arch", if (AbiUtils.is64Bit()) "64" else "32")
            )
        }
    }
}
