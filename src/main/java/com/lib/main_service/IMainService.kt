/*
 * Lets feature modules reach the host app through ARouter without depending on it; instance() asks
 * ARouter for the registered provider on each call, and the default init does nothing. The methods
 * cover upgrade checks, sharing and pay hand-offs that take JsonBuilder parameters, deeplinks,
 * legal pages, permission requests with a callback, and app-wide values such as the common query
 * parameters and the response-encryption switch that RemoteServiceFactory reads.
 */
package com.lib.main_service

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import app.json.builder.JsonBuilder

/**
 * What the app itself offers the other modules (ARouter provider "/ar/service").
 */
interface IMainService : IProvider {
    override fun init(context: Context?) {}

    fun requestAppUpgrade(isForceRequest: Boolean)

    fun sendWxPayEvent(params: JsonBuilder?)

    fun trialMode(): Boolean

    fun isFuncUsed(): Int

    fun responseEncrypt(): Boolean

    /**
     * The app's [com.lib.remote.RemoteConfig].
     */
    fun optRemoteConfig(): Any

    fun optEnv(): String?

    fun getApplication(): Application

    fun getFirstLaunchTime(): Long

    /**
     * BridgeWebActivity appends these to H5 page URLs unless the WebConfig turns that off.
     */
    fun getCommonQueryParams(): Map<String, String>

    fun openUserProtocol()

    fun openPrivacy()

    fun openPrivacySummary()

    fun openTeenagerProtocol()

    fun isInnerDeeplink(link: String?): Boolean

    fun deeplink(link: String?)

    fun deeplink(link: String?, params: Map<String, String>?)

    fun shareImageToWxCircle(params: JsonBuilder?)

    fun shareImageToWx(params: JsonBuilder?)

    fun shareWebToWx(params: JsonBuilder?)

    fun shareWebToWxCircle(params: JsonBuilder?)

    fun requestStorageCameraPermission(activity: FragmentActivity?, callback: (() -> Unit)?)

    fun requestStoragePermission(activity: FragmentActivity?, callback: (() -> Unit)?)

    fun checkPrivacyAllow(callback: () -> Unit)

    fun checkReport()

    companion object {
        @JvmStatic
        fun instance(): IMainService = ARouter.getInstance().navigation(IMainService::class.java)
    }
}
