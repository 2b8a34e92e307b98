/*
 * Exposes app features to other modules through ARouter by forwarding each IMainService call to an
 * app helper: upgrade checks, WeChat pay and sharing, trial and settings flags, remote config,
 * legal pages, deeplinks, permissions and privacy consent. The class keeps no state of its own.
 * Share methods pull their arguments out of a JsonBuilder, check them and pick the WeChat scene.
 * Permission and privacy methods wrap the caller's callback, so it runs after the helper reports
 * back.
 */
package com.syderia.camera.core.route.service

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.main_service.IMainService
import com.syderia.camera.core.func.AppSettings
import com.syderia.camera.core.func.TrialProcessor
import com.syderia.camera.core.permission.PermissionUtil
import com.syderia.camera.core.route.Router
import com.syderia.camera.core.third.share.ShareCallBack
import com.syderia.camera.core.upgrade.UpgradeSdkHelper
import com.syderia.camera.os.VisibleObserver
import app.json.builder.JsonBuilder
import app.json.builder.getElement
import app.watermark.nav.getFirstLaunchTime as readFirstLaunchTime
import app.logging.Logger
import callback.PermissionResultCallback
import storage.PrivacyFlags
import app.remote.ApiClient
import app.remote.EnvConfig
import report.ReportHandler
import app.runtime.RuntimeContext
import app.toast.ToastUtil
import util.DeeplinkChecker
import app.json.JsonUtils
import app.wxpay.WxPayHelper
import app.share.WeChatShareHelper
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

@Route(path = "/ar/service", name = "主服务")
class MainServiceImpl : IMainService {

    /**
     * A forced request goes through manualCheckUpdate, and any other request goes through
     * autoCheckUpdate.
     */
    override fun requestAppUpgrade(isForceRequest: Boolean) {
        if (isForceRequest) {
            UpgradeSdkHelper.getInstance().manualCheckUpdate()
        } else {
            UpgradeSdkHelper.getInstance().autoCheckUpdate()
        }
    }

    override fun sendWxPayEvent(params: JsonBuilder?) {
        WxPayHelper.pay(params)
    }

    override fun trialMode(): Boolean {
        return TrialProcessor.isTrialRestricted()
    }

    /**
     * Returns the use count from AppSettings, not a boolean flag.
     */
    override fun isFuncUsed(): Int {
        return AppSettings.getFuncUsedCount()
    }

    override fun responseEncrypt(): Boolean {
        return AppSettings.isResponseEncrypt()
    }

    override fun optRemoteConfig(): Any {
        return ApiClient.remoteConfig
    }

    override fun optEnv(): String? {
        return EnvConfig.getProjectEnv()
    }

    override fun getApplication(): Application {
        return RuntimeContext.getApplication()
    }

    /**
     * The import alias keeps this override from calling itself recursively, since the imported
     * function shares the name getFirstLaunchTime.
     */
    override fun getFirstLaunchTime(): Long {
        return readFirstLaunchTime()
    }

    /**
     * Reads from the same remote config object that optRemoteConfig returns untyped.
     */
    override fun getCommonQueryParams(): Map<String, String> {
        return ApiClient.remoteConfig.provideCommonQueryParams()
    }

    override fun openUserProtocol() {
        PermissionUtil.openUserAgreement()
    }

    override fun openPrivacy() {
        PermissionUtil.openPrivacyPolicy()
    }

    override fun openPrivacySummary() {
        PermissionUtil.openPrivacySummary()
    }

    override fun openTeenagerProtocol() {
        PermissionUtil.openTeenagerProtocol()
    }

    /**
     * The OR short-circuits, so DeeplinkChecker is consulted only when Router does not recognise
     * the link; both receive the link unchanged.
     */
    override fun isInnerDeeplink(link: String?): Boolean {
        return Router.isDeeplink(link) || DeeplinkChecker.isInnerLink(link)
    }

    /**
     * Forwards to the two-argument overload with null params.
     */
    override fun deeplink(link: String?) {
        deeplink(link, null)
    }

    override fun deeplink(link: String?, params: Map<String, String>?) {
        Router.dealDeeplink(link)
    }

    override fun shareImageToWxCircle(params: JsonBuilder?) {
        // params 中 "path" 为图片路径数组
        var paths: List<String>? = emptyList()
        // A thrown parse failure is logged and leaves paths as the empty list, while null params
        // or a missing element gives null through the safe calls; both cases end at the toast
        // below.
        try {
            paths = params?.getElement("path")?.asJsonArray?.map { it.asString }
        } catch (e: Exception) {
            Logger.e("MainServiceImpl", "shareImageToWxCircle fail: $e")
        }
        // isNullOrEmpty also smart-casts paths to non-null, which allows the size check and the
        // indexing below.
        if (paths.isNullOrEmpty()) {
            ToastUtil.show("请指定要分享的图片")
            return
        }
        // For example, ["a.jpg"] goes to shareImage with a callback that toasts errors, while
        // ["a.jpg","b.jpg"] goes to shareImages, which takes no callback, so its failures show no
        // toast from here.
        if (paths.size == 1) {
            // WXSceneTimeline targets WeChat Moments; shareImageToWx below differs only in using
            // WXSceneSession, a chat, and in its log message.
            WeChatShareHelper.shareImage(paths[0], SendMessageToWX.Req.WXSceneTimeline, object : ShareCallBack {
                override fun onError(msg: String) {
                    ToastUtil.show(msg)
                }

                override fun onSuccess() {
                }
            })
        } else {
            WeChatShareHelper.shareImages(SendMessageToWX.Req.WXSceneTimeline, paths)
        }
    }

    override fun shareImageToWx(params: JsonBuilder?) {
        // params 中 "path" 为图片路径数组
        var paths: List<String>? = emptyList()
        try {
            paths = params?.getElement("path")?.asJsonArray?.map { it.asString }
        } catch (e: Exception) {
            Logger.e("MainServiceImpl", "shareImageToWx fail: $e")
        }
        if (paths.isNullOrEmpty()) {
            ToastUtil.show("请指定要分享的图片")
            return
        }
        if (paths.size == 1) {
            WeChatShareHelper.shareImage(paths[0], SendMessageToWX.Req.WXSceneSession, object : ShareCallBack {
                override fun onError(msg: String) {
                    ToastUtil.show(msg)
                }

                override fun onSuccess() {
                }
            })
        } else {
            WeChatShareHelper.shareImages(SendMessageToWX.Req.WXSceneSession, paths)
        }
    }

    override fun shareWebToWx(params: JsonBuilder?) {
        // Each key falls back to an empty string when JsonUtils.optString finds no value. Nothing
        // is checked here, unlike the image shares, which toast and return on empty input.
        val url = JsonUtils.optString(params, "url", "")
        val title = JsonUtils.optString(params, "title", "")
        val desc = JsonUtils.optString(params, "desc", "")
        val thumbnail = JsonUtils.optString(params,"thumbnailPath", "")
        WeChatShareHelper.shareWebPage(
            SendMessageToWX.Req.WXSceneSession,
            url,
            title,
            desc,
            thumbnail,
            object : ShareCallBack {
                override fun onError(msg: String) {
                    ToastUtil.show(msg)
                }

                override fun onSuccess() {
                }
            }
        )
    }

    /**
     * Same as shareWebToWx except that the scene is WXSceneTimeline.
     */
    override fun shareWebToWxCircle(params: JsonBuilder?) {
        val url = JsonUtils.optString(params, "url", "")
        val title = JsonUtils.optString(params, "title", "")
        val desc = JsonUtils.optString(params, "desc", "")
        val thumbnail = JsonUtils.optString(params, "thumbnailPath", "")
        WeChatShareHelper.shareWebPage(
            SendMessageToWX.Req.WXSceneTimeline,
            url,
            title,
            desc,
            thumbnail,
            object : ShareCallBack {
                override fun onError(msg: String) {
                    ToastUtil.show(msg)
                }

                override fun onSuccess() {
                }
            }
        )
    }

    /**
     * The helper's lambda carries no result, so callback runs whenever PermissionUtil invokes it
     * and nothing here checks for a grant.
     */
    override fun requestStorageCameraPermission(activity: FragmentActivity?, callback: (() -> Unit)?) {
        PermissionUtil.requestStorageAndCamera(activity) {
            callback?.invoke()
        }
    }

    /**
     * Here the result is checked: callback runs only when the permission is granted; otherwise a
     * toast asks for storage permission and callback is dropped.
     */
    override fun requestStoragePermission(activity: FragmentActivity?, callback: (() -> Unit)?) {
        PermissionUtil.requestStoragePermission(activity) { granted ->
            if (granted) {
                callback?.invoke()
            } else {
                ToastUtil.show("使用该功能需要存储权限")
            }
        }
    }

    /**
     * There are three outcomes. If consent is already recorded, callback runs at once. If not, and
     * the visible activity is a FragmentActivity, the privacy dialog is shown and callback runs
     * only on grant. With no such activity, nothing is shown and callback never runs.
     */
    override fun checkPrivacyAllow(callback: () -> Unit) {
        if (!PrivacyFlags.isPrivacyAgreed()) {
            val activity = VisibleObserver.getInstance().currentActivity
            if (activity is FragmentActivity) {
                PermissionUtil.showPrivacyPolicy(activity, object : PermissionResultCallback {
                    // Denial is ignored, so callback is not invoked and the caller gets no signal.
                    override fun onPermissionDenied(shouldShow: List<String>?, complete: List<String>?) {
                    }

                    override fun onPermissionGranted(permissions: List<String>?) {
                        callback.invoke()
                    }
                })
            }
        } else {
            callback.invoke()
        }
    }

    override fun checkReport() {
        ReportHandler.requestReport()
    }
}
