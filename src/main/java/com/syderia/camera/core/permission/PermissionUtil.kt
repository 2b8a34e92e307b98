/*
 * Builds and runs Android runtime permission requests and the first-run privacy agreement dialog,
 * each reporting its outcome through a callback. The guided requests share one path: a public
 * method fills a PermissionRequest, then checkPermissions checks the current grant state. If any
 * permission is missing, requestPermission lays an explanatory overlay over the activity content
 * and asks through EPermission. handlePermissionResult then removes the overlay and reports true
 * or false. A destroyed or null activity makes most entry points return without calling back, so
 * callers must not rely on always getting a result.
 */
package com.syderia.camera.core.permission

import android.Manifest
import android.content.res.Resources
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import callback.PermissionResultCallback
import com.galdetix.epermission.EPermission
import com.galdetix.permissionsdk.bean.PrivacyConfig
import com.galdetix.permissionsdk.callback.IPermissionCheckCallback
import com.galdetix.permissionsdk.listener.OnConfirmClickListener
import com.galdetix.permissionsdk.listener.OnPrivacyCallback
import com.syderia.camera.R
import com.syderia.camera.os.AppBootstrap
import app.json.ActivityStateUtils
import app.json.KeyValueStore
import permissionconfig.PermissionDialogInfo
import permissionconfig.PrivacyUiConfig
import app.watermark.nav.openUrlWithTitle
import app.watermark.nav.recordFirstLaunchTime
import request.PermissionRequest
import app.runtime.RuntimeContext
import app.runtime.UserCenterConfig
import storage.PrivacyFlags
import app.toast.ToastUtil
import app.url.UrlConfig

object PermissionUtil {

    /** 首次启动标识 */
    private const val FIRST_START_KEY = "p_first_start"
    /** 功能入口标识 */
    private const val FUNC_ENTRANCE_KEY = "p_func_entrance"

    /** 存储权限 */
    private val STORAGE_PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /** 位置权限 */
    private val LOCATION_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * Each getter below returns one of these shared arrays itself, not a copy, so a caller that
     * writes into it changes what later requests from this object ask for.
     */
    private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    private val PHONE_PERMISSIONS = arrayOf(Manifest.permission.READ_PHONE_STATE)
    private val AUDIO_PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO)

    /** 功能使用前校验权限相关 */
    private const val TYPE_STORAGE = 1
    /**
     * These TYPE values travel unchanged through checkPermissions and requestPermission into
     * addPermissionView, where they pick the overlay's icon and text; a value outside 1 to 5 means
     * no overlay.
     */
    private const val TYPE_CAMERA = 2
    private const val TYPE_PHONE = 3
    private const val TYPE_LOCATION = 4
    private const val TYPE_AUDIO = 5

    fun getCameraPermissions(): Array<String> {
        return CAMERA_PERMISSIONS
    }

    fun getPhonePermissions(): Array<String> {
        return PHONE_PERMISSIONS
    }

    fun getLocationPermissions(): Array<String> {
        return LOCATION_PERMISSIONS
    }

    fun getAudioPermissions(): Array<String> {
        return AUDIO_PERMISSIONS
    }

    fun getStoragePermissions(): Array<String> {
        return STORAGE_PERMISSIONS
    }

    /**
     * 直接请求定位权限
     */
    @JvmStatic
    fun requestLocation(callback: (Boolean) -> Unit) {
        // Uses the application-wide context with no overlay, rationale or retention dialog, and
        // wraps the location group in an outer array so both location permissions go out as a
        // single group.
        EPermission.runtime(RuntimeContext.context, arrayOf(LOCATION_PERMISSIONS))
            .OooO00o(object : PermissionResultCallback {
                override fun onPermissionDenied(
                    permissions: List<String>?,
                    permission: List<String>?
                ) {
                    callback.invoke(false)
                }

                override fun onPermissionGranted(permissions: List<String>?) {
                    callback.invoke(true)
                }
            })
    }

    /**
     * 请求摄像头权限
     *
     * @param activity
     */
    @JvmStatic
    fun requestCamera(activity: FragmentActivity?, callback: (Boolean) -> Unit) {
        // Passing false means neither the rationale flag nor the retention dialog is set for this
        // request.
        showCameraPermission(activity, false, callback)
    }

    @JvmStatic
    fun requestCameraSilently(callback: (Boolean) -> Unit) {
        // Same bare request as requestLocation, with only the camera group and no UI from this
        // object.
        EPermission.runtime(RuntimeContext.context, arrayOf(CAMERA_PERMISSIONS))
            .OooO00o(object : PermissionResultCallback {
                override fun onPermissionDenied(
                    permissions: List<String>?,
                    permission: List<String>?
                ) {
                    callback.invoke(false)
                }

                override fun onPermissionGranted(permissions: List<String>?) {
                    callback.invoke(true)
                }
            })
    }

    /**
     * 请求摄像权限
     */
    @JvmStatic
    fun showCameraPermission(
        activity: FragmentActivity?,
        showAll: Boolean,
        callback: (Boolean) -> Unit
    ) {
        // A null or destroyed activity ends the call here, and the callback is never invoked for
        // it.
        activity ?: return
        if (ActivityStateUtils.isActivityDestroyed(activity)) return

        val permissionRequest = PermissionRequest()
        permissionRequest.permissions = CAMERA_PERMISSIONS
        // One flag drives both the rationale and the retention settings, so camera requests get
        // either both or neither.
        permissionRequest.showRationale = showAll
        permissionRequest.showRetention = showAll

        // This holder string is used as the pattern that replaceAppName swaps for the app name in
        // every dialog text below.
        val appNameReplaceStr = RuntimeContext.context.getString(R.string.permission_appname_holder)

        // 挽留弹窗展示
        if (showAll) {
            // The retention dialog is built only when showAll is true; otherwise retentionInfo
            // stays unset on the request.
            val retentionInfo = PermissionDialogInfo()
            retentionInfo.title =
                RuntimeContext.context.getString(R.string.permission_camera_retention_subtitle)
            val contentRetentionString =
                RuntimeContext.context.getString(R.string.permission_camera_retention_content)
            retentionInfo.content = replaceAppName(contentRetentionString, appNameReplaceStr)
            retentionInfo.backgroundDrawable = ContextCompat.getDrawable(activity, R.drawable.bg_permission_camera)
            val dialog = CustomPermissionWarningDialog()
            dialog.warningInfo = retentionInfo
            // The negative button dismisses the dialog only while the activity is alive and the
            // dialog is still showing, then removes the overlay and reports false; the positive
            // button only removes the overlay and leaves the outcome to the ongoing request.
            dialog.setConfirmClickListener(object : OnConfirmClickListener {
                override fun onNegativeClick(v: View) {
                    if (!ActivityStateUtils.isActivityDestroyed(activity) && dialog.isDialogShowing) {
                        dialog.dismissAllowingStateLoss()
                    }

                    removePermissionView(activity)
                    callback.invoke(false)
                }

                override fun onPositiveClick(v: View) {
                    removePermissionView(activity)
                }
            })

            // The dialog and its info point at each other, so the request can reach the dialog
            // through retentionInfo.
            retentionInfo.dialog = dialog
            permissionRequest.retentionInfo = retentionInfo
        }

        // 去设置弹窗展示
        val settingInfo = PermissionDialogInfo()
        // The settings dialog info is set on every camera request, whatever showAll is.
        settingInfo.title = RuntimeContext.context.getString(R.string.permission_title)
        val subtitle = RuntimeContext.context.getString(R.string.permission_camera_setting_subtitle)
        settingInfo.subtitle = replaceAppName(subtitle, appNameReplaceStr)
        val contentStr =
            RuntimeContext.context.getString(R.string.permission_camera_setting_content)
        settingInfo.content = replaceAppName(contentStr, appNameReplaceStr)
        permissionRequest.settingInfo = settingInfo

        checkPermissions(activity, permissionRequest, callback, TYPE_CAMERA)
    }

    /**
     * 功能入口处请求设备权限，仅请求一次
     */
    @JvmStatic
    fun requestPhoneWhenFuncEntrance(activity: FragmentActivity?, callback: (() -> Unit)?) {
        // The flag defaults to true, so only the first call on a device prompts. It is cleared
        // before the request, so later calls skip the prompt even if this one returned early
        // without calling back. The wrapped callback drops the grant result, so the caller learns
        // only that the step has finished.
        if (KeyValueStore.getBoolean(FUNC_ENTRANCE_KEY, true)) {
            KeyValueStore.putBoolean(FUNC_ENTRANCE_KEY, false)
            requestPhonePermission(activity) { callback?.invoke() }
        } else {
            callback?.invoke()
        }
    }

    /**
     * 处理权限请求结果
     */
    private fun handlePermissionResult(
        activity: FragmentActivity?,
        permissionRequest: PermissionRequest,
        callback: (Boolean) -> Unit,
        granted: Array<PermissionRequest>?,
        denied: Array<PermissionRequest>?,
        permanent: Boolean
    ) {
        // The overlay is removed first, so it disappears whatever the outcome.
        removePermissionView(activity)
        // Only entries that match this request count: e.g. a request for WRITE then READ storage
        // is denied when a denied entry holds the same two strings in that same order, or when an
        // entry's non-empty name equals this request's name. The same two strings in the other
        // order, under a different name, fall through to true.
        if (denied != null && denied.isNotEmpty()) {
            for (deniedRequest in denied) {
                val denyPermissions = deniedRequest.permissions
                // Arrays are compared by contents; otherwise the name check below decides.
                if (denyPermissions != null && permissionRequest.permissions.contentEquals(denyPermissions)) {
                    callback.invoke(false)
                    return
                }
                if (!TextUtils.isEmpty(deniedRequest.name)) {
                    if (deniedRequest.name == permissionRequest.name) {
                        callback.invoke(false)
                        return
                    }
                }
            }
        }
        // Reached when denied is null, empty or holds no matching entry; the permanent flag does
        // not affect the result.
        callback.invoke(true)
    }

    /**
     * 隐私政策
     */
    @JvmStatic
    fun showPrivacyPolicy(
        activity: FragmentActivity?,
        callback: PermissionResultCallback?
    ) {
        // With no activity the privacy step is treated as passed and the caller gets
        // onPermissionGranted(null).
        if (activity == null) {
            callback?.onPermissionGranted(null)
            return
        }
        // Any exception from building or showing the dialog is printed and swallowed, and the
        // callback is then not invoked.
        try {
            showPrivacyDialog(activity, callback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun buildPolicyInfo(): PolicyInfo {
        val info = PolicyInfo()
        info.title = RuntimeContext.context.getString(R.string.policy_title)
        // The app name fills both format arguments of the policy string, and
        // fromHtml(...).toString() turns the markup into plain text with the tags removed.
        info.text = Html.fromHtml(
            RuntimeContext.context.getString(
                R.string.policy_content_new,
                UserCenterConfig.appName,
                UserCenterConfig.appName
            )
        ).toString()
        info.replaceHolder = RuntimeContext.context.getString(R.string.policy_replace_holder)
        info.privacyPolicyText = RuntimeContext.context.getString(R.string.policy_privacy_text)
        info.userAgreementText = RuntimeContext.context.getString(R.string.policy_user_agreement_text)
        info.teenagerText = RuntimeContext.context.getString(R.string.policy_youth_privacy_text)
        info.privacySummaryText = RuntimeContext.context.getString(R.string.policy_summary_text)
        // Both links stay null; the link taps are handled by the OnPrivacyCallback in
        // showPrivacyDialog through the open* methods.
        info.privacyPolicyLink = null
        info.userAgreementLink = null
        info.retentionText = RuntimeContext.context.getString(R.string.policy_retention_text)
        info.appNameHolder = RuntimeContext.context.getString(R.string.policy_appname_holder)
        info.supplementText = RuntimeContext.context.getString(R.string.policy_request_permission)
        return info
    }

    /**
     * 将占位符替换为应用名
     *
     * @param originStr 待替换字符
     * @param replaceHolder 替换字段
     * @return 替换后的字符
     */
    private fun replaceAppName(originStr: String, replaceHolder: String): String {
        // An empty source or holder returns the source unchanged, with no lookup of the app name.
        if (TextUtils.isEmpty(originStr) || TextUtils.isEmpty(replaceHolder)) {
            return originStr
        }
        val context = RuntimeContext.context
        val appName = context.getString(R.string.app_name)
        // The holder is compiled as a regular expression and every match is replaced, e.g. with
        // holder "X", the text "X needs X" becomes "<app name> needs <app name>".
        return Regex(replaceHolder).replace(originStr, appName)
    }

    /**
     * 隐私政策
     */
    fun openPrivacyPolicy() {
        // Each open* method passes a URL from UrlConfig and a title resource to openUrlWithTitle;
        // showPrivacyDialog calls them only while the activity is still alive.
        openUrlWithTitle(UrlConfig.privacyUrl, R.string.str_user_secret)
    }

    /**
     * 用户协议
     */
    fun openUserAgreement() {
        openUrlWithTitle(UrlConfig.userProtocolUrl, R.string.str_user_agree)
    }

    /**
     * 隐私协议摘要
     */
    fun openPrivacySummary() {
        openUrlWithTitle(UrlConfig.privacySummaryUrl, R.string.str_summary_secret)
    }

    fun openTeenagerProtocol() {
        openUrlWithTitle(UrlConfig.teenagerProtocolUrl, R.string.str_youth_user_secret)
    }

    /**
     * Only the callback is used; onPermissionGranted gets null in place of a permission list.
     */
    private fun notifyGranted(callback: PermissionResultCallback?, activity: FragmentActivity?) {
        callback?.onPermissionGranted(null)
    }

    /**
     * 移除添加视图
     */
    private fun removePermissionView(activity: FragmentActivity?) {
        // Finds the overlay by R.id.fl_permission_add_view inside the android.R.id.content
        // FrameLayout, so it is found only if layout_permission_add holds a view with that id; a
        // missing window, content frame or overlay ends the call quietly.
        if (ActivityStateUtils.isActivityDestroyed(activity)) return
        val window = activity?.window ?: return
        val decorView: View = window.decorView ?: return
        val contentView = decorView.findViewById<View>(android.R.id.content)
        val content = contentView as? FrameLayout ?: return
        // findViewById returns the first match, so one call removes one overlay.
        val addView = content.findViewById<View>(R.id.fl_permission_add_view) ?: return
        content.removeView(addView)
    }

    /**
     * 拍照/录视频前校验
     *
     * @param activity
     * @param callback  回调成功
     */
    fun requestCameraAndRecord(
        activity: FragmentActivity?,
        callback: () -> Unit
    ) {
        // Camera is asked first and audio only after camera is granted; the callback runs only
        // when both are granted, and each refusal shows its own toast instead.
        if (ActivityStateUtils.isActivityDestroyed(activity)) return
        requestCamera(activity) { cameraGranted ->
            if (cameraGranted) {
                requestAudio(activity) { audioGranted ->
                    if (audioGranted) {
                        callback.invoke()
                    } else {
                        ToastUtil.showToast("使用该功能需要录音权限！")
                    }
                }
            } else {
                ToastUtil.showToast("使用该功能需要相机权限！")
            }
        }
    }

    /**
     * 存在挽留弹窗的GPS权限
     */
    fun requestLocationWithDialog(activity: FragmentActivity?, callback: (Boolean) -> Unit) {
        // Unlike the camera and audio methods, the retention dialog here is always built and both
        // rationale and retention are always on.
        if (ActivityStateUtils.isActivityDestroyed(activity)) return
        val permissionRequest = PermissionRequest()
        permissionRequest.permissions = LOCATION_PERMISSIONS
        permissionRequest.showRationale = true
        permissionRequest.showRetention = true

        val appNameReplaceStr = RuntimeContext.context.getString(R.string.permission_appname_holder)

        // 挽留弹窗
        val retentionInfo = PermissionDialogInfo()
        retentionInfo.title = RuntimeContext.context.getString(R.string.permission_location_retention_subtitle)
        val contentRetentionString =
            RuntimeContext.context.getString(R.string.permission_location_retention_content)
        retentionInfo.content = replaceAppName(contentRetentionString, appNameReplaceStr)
        retentionInfo.backgroundDrawable = activity?.resources?.getDrawable(R.drawable.bg_permission_location)
        val dialog = CustomPermissionWarningDialog()
        dialog.warningInfo = retentionInfo
        dialog.setConfirmClickListener(object : OnConfirmClickListener {
            override fun onNegativeClick(v: View) {
                if (!ActivityStateUtils.isActivityDestroyed(activity) && dialog.isDialogShowing) {
                    dialog.dismissAllowingStateLoss()
                }

                // Here the callback fires before the overlay is removed, the opposite order from
                // the camera dialog.
                callback.invoke(false)
                removePermissionView(activity)
            }

            override fun onPositiveClick(v: View) {
                removePermissionView(activity)
            }
        })

        retentionInfo.dialog = dialog
        permissionRequest.retentionInfo = retentionInfo

        // 去设置弹窗展示
        val settingInfo = PermissionDialogInfo()
        settingInfo.title = RuntimeContext.context.getString(R.string.permission_title)
        val subtitle = RuntimeContext.context.getString(R.string.permission_location_setting_subtitle)
        settingInfo.subtitle = replaceAppName(subtitle, appNameReplaceStr)
        val contentStr = RuntimeContext.context.getString(R.string.permission_location_setting_content)
        settingInfo.content = replaceAppName(contentStr, appNameReplaceStr)
        permissionRequest.settingInfo = settingInfo

        checkPermissions(activity, permissionRequest, callback, TYPE_LOCATION)
    }

    /**
     * Phone and storage requests set no retention or settings dialog info, so only the rationale
     * flag is turned on for them.
     */
    fun requestPhonePermission(activity: FragmentActivity?, callback: (Boolean) -> Unit) {
        if (ActivityStateUtils.isActivityDestroyed(activity)) return
        val permissionRequest = PermissionRequest()
        // Copies the single phone permission into a fresh array, so the request never holds the
        // shared PHONE_PERMISSIONS instance.
        permissionRequest.permissions = arrayOf(PHONE_PERMISSIONS[0])
        permissionRequest.showRationale = true
        permissionRequest.showRetention = false
        checkPermissions(activity, permissionRequest, callback, TYPE_PHONE)
    }

    fun requestPhoneWhenFirstStart(activity: FragmentActivity?, callback: (() -> Unit)?) {
        // Same one-time pattern as requestPhoneWhenFuncEntrance, under its own key, so the two
        // prompts are tracked separately.
        if (KeyValueStore.getBoolean(FIRST_START_KEY, true)) {
            KeyValueStore.putBoolean(FIRST_START_KEY, false)
            requestPhonePermission(activity) { callback?.invoke() }
        } else {
            callback?.invoke()
        }
    }

    fun requestAudio(activity: FragmentActivity?, callback: (Boolean) -> Unit) {
        // Passing false keeps the rationale on, since showAudioPermission always sets it, but
        // leaves out the retention dialog.
        showAudioPermission(activity, false, callback)
    }

    /**
     * 录音权限
     */
    fun showAudioPermission(
        activity: FragmentActivity?,
        showAll: Boolean,
        callback: (Boolean) -> Unit
    ) {
        if (ActivityStateUtils.isActivityDestroyed(activity)) return
        val permissionRequest = PermissionRequest()
        permissionRequest.permissions = AUDIO_PERMISSIONS
        // Unlike camera, the rationale is on for audio whether or not showAll is set.
        permissionRequest.showRationale = true
        permissionRequest.showRetention = showAll

        val appNameReplaceStr = RuntimeContext.context.getString(R.string.permission_appname_holder)

        // 挽留弹窗
        if (showAll) {
            val retentionInfo = PermissionDialogInfo()
            retentionInfo.title = RuntimeContext.context.getString(R.string.permission_audio_retention_subtitle)
            val contentRetentionString =
                RuntimeContext.context.getString(R.string.permission_audio_retention_content)
            retentionInfo.content = replaceAppName(contentRetentionString, appNameReplaceStr)
            retentionInfo.backgroundDrawable = activity?.resources?.getDrawable(R.drawable.bg_permission_audio)
            val dialog = CustomPermissionWarningDialog()
            dialog.warningInfo = retentionInfo
            dialog.setConfirmClickListener(object : OnConfirmClickListener {
                override fun onNegativeClick(v: View) {
                    if (!ActivityStateUtils.isActivityDestroyed(activity) && dialog.isDialogShowing) {
                        dialog.dismissAllowingStateLoss()
                    }

                    callback.invoke(false)
                    removePermissionView(activity)
                }

                override fun onPositiveClick(v: View) {
                    removePermissionView(activity)
                }
            })

            retentionInfo.dialog = dialog
            permissionRequest.retentionInfo = retentionInfo
        }

        // 去设置弹窗
        val settingInfo = PermissionDialogInfo()
        settingInfo.title = RuntimeContext.context.getString(R.string.permission_title)
        val subtitle = RuntimeContext.context.getString(R.string.permission_audio_setting_subtitle)
        settingInfo.subtitle = replaceAppName(subtitle, appNameReplaceStr)
        val contentStr = RuntimeContext.context.getString(R.string.permission_audio_setting_content)
        settingInfo.content = replaceAppName(contentStr, appNameReplaceStr)
        permissionRequest.settingInfo = settingInfo

        checkPermissions(activity, permissionRequest, callback, TYPE_AUDIO)
    }

    fun requestStoragePermission(activity: FragmentActivity?, callback: (Boolean) -> Unit) {
        if (ActivityStateUtils.isActivityDestroyed(activity)) return
        val permissionRequest = PermissionRequest()
        // Both storage permissions are copied into a new array in their declared order, which
        // handlePermissionResult relies on when it compares denied arrays.
        permissionRequest.permissions =
            arrayOf(STORAGE_PERMISSIONS[0], STORAGE_PERMISSIONS[1])

        permissionRequest.showRationale = true
        permissionRequest.showRetention = false
        checkPermissions(activity, permissionRequest, callback, TYPE_STORAGE)
    }

    private fun checkPermissions(
        activity: FragmentActivity?,
        permissionRequest: PermissionRequest?,
        callback: (Boolean) -> Unit,
        type: Int
    ) {
        // A destroyed activity or a null request ends the call without invoking the callback.
        if (ActivityStateUtils.isActivityDestroyed(activity)) return
        permissionRequest ?: return

        EPermission.checkPermission(
            activity,
            IPermissionCheckCallback { granted, denied ->
                val grantedList = granted.toList()
                // Every requested permission must appear in the granted list, e.g. location with
                // only COARSE granted leaves FINE missing, so allGranted becomes false and a real
                // request follows; an empty permission array counts as all granted.
                var allGranted = true
                permissionRequest.permissions?.forEach { permission ->
                    if (!grantedList.contains(permission)) {
                        allGranted = false
                    }
                }
                // When everything is already granted the caller gets true at once, with no overlay
                // or system prompt.
                if (allGranted) {
                    callback.invoke(true)
                } else {
                    requestPermission(
                        activity, permissionRequest,
                        callback,
                        type
                    )
                }
            },
            *permissionRequest.permissions!!
        )
    }

    private fun requestPermission(
        activity: FragmentActivity?,
        permissionRequest: PermissionRequest?,
        callback: (Boolean) -> Unit,
        type: Int
    ) {
        if (ActivityStateUtils.isActivityDestroyed(activity)) return
        permissionRequest ?: return
        // The overlay goes on before the system request so it shows behind the prompt;
        // handlePermissionResult removes it once the result comes back.
        addPermissionView(activity, type)
        // The third value from EPermission reaches handlePermissionResult as its permanent flag.
        EPermission.requestPermission(activity, { granted, denied, gotoSetting ->
                handlePermissionResult(activity, permissionRequest, callback, granted, denied, gotoSetting)
            },
            permissionRequest
        )
    }

    /**
     * Each known type gets its own icon and explanatory text. An unknown type leaves resId 0 and
     * the texts null, so the check below returns and no overlay is added.
     */
    private fun addPermissionView(activity: FragmentActivity?, type: Int) {
        if (ActivityStateUtils.isActivityDestroyed(activity)) return
        val window = activity?.window ?: return
        val decorView: View = window.decorView ?: return

        val resId: Int
        val title: String?
        val desc: String?
        when (type) {
            TYPE_CAMERA -> {
                resId = R.drawable.pms_icon_camera
                title = "我们将申请相机权限"
                desc = "您将使用相机对文件进行拍摄，以达成您需要的功能目的"
            }

            TYPE_PHONE -> {
                resId = R.drawable.pms_icon_phone
                title = "我们将申请设备权限"
                desc = "对您的设备进行确认，以确认您的会员身份信息"
            }

            TYPE_AUDIO -> {
                resId = R.drawable.pms_icon_audio
                title = "我们将申请麦克风权限"
                desc = "需要开放麦克风权限，更好的提供录音等功能服务"
            }

            TYPE_LOCATION -> {
                resId = R.drawable.pms_icon_location
                title = "我们将申请定位权限"
                desc = "为了能精准定位您的位置"
            }

            TYPE_STORAGE -> {
                resId = R.drawable.pms_icon_storage
                title = "我们将申请存储权限"
                desc = "对您已经进行操作过的文件进行保存，方便您后续的结果回看，且能够让您保存文件至相册"
            }

            else -> {
                resId = 0
                title = null
                desc = null
            }
        }
        if (resId == 0 || title == null || desc == null) return

        // The overlay is attached only when the activity content root is a FrameLayout; otherwise
        // nothing is shown.
        val contentView = decorView.findViewById<View>(android.R.id.content)
        val content = contentView as? FrameLayout ?: return

        // Inflating against the content frame without attaching lets the layout take that parent's
        // layout params before addView.
        val addView = LayoutInflater.from(activity)
            .inflate(R.layout.layout_permission_add, content, false)
        val icon = addView.findViewById<ImageView>(R.id.iv_add)
        val tvTitle = addView.findViewById<TextView>(R.id.tv_title)
        val tvDesc = addView.findViewById<TextView>(R.id.tv_desc)

        icon?.setImageResource(resId)
        tvTitle?.text = title
        tvDesc?.text = desc

        // Added at full size on top of the existing content; a second request before removal would
        // stack a second overlay.
        content.addView(addView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }


    /**
     * Storage is asked first and camera only after storage is granted; the no-argument callback
     * runs only when both are granted, and each refusal shows a toast.
     */
    fun requestStorageAndCamera(
        activity: FragmentActivity?,
        callback: () -> Unit
    ) {
        if (ActivityStateUtils.isActivityDestroyed(activity)) return
        requestStoragePermission(activity) { storageGranted ->
            if (storageGranted) {
                requestCamera(activity) { cameraGranted ->
                    if (cameraGranted) {
                        callback.invoke()
                    } else {
                        ToastUtil.showToast("使用该功能需要相机权限！")
                    }
                }
            } else {
                ToastUtil.showToast("使用该功能需要存储权限！")
            }
        }
    }

    /**
     * 请求存储权限
     */
    fun requestStorage(
        activity: FragmentActivity?,
        callback: () -> Unit
    ) {
        // The destroyed-activity check happens inside requestStoragePermission; a refusal shows a
        // toast and skips the callback.
        requestStoragePermission(activity) { success ->
            if (success) {
                callback.invoke()
            } else {
                ToastUtil.showToast("使用该功能需要存储权限~")
            }
        }
    }

    /**
     * 显示隐私弹窗
     */
    private fun showPrivacyDialog(
        activity: FragmentActivity,
        callback: PermissionResultCallback?
    ) {
        if (ActivityStateUtils.isActivityDestroyed(activity)) return
        // Once the agreement is stored, the caller is told it is granted at once and no dialog is
        // built.
        if (PrivacyFlags.isPrivacyAgreed()) {
            notifyGranted(callback, activity)
            return
        }

        // Texts are gathered into a PolicyInfo first and then copied into two UI configs:
        // agreeInfo for the main dialog and retainInfo for the warning shown after refusal.
        val policyInfo = buildPolicyInfo()
        val config = PrivacyConfig()
        val agreeInfo = PrivacyUiConfig()

        agreeInfo.title = policyInfo.title
        agreeInfo.text = policyInfo.text
        agreeInfo.replaceHolder = policyInfo.replaceHolder
        agreeInfo.privacyPolicyText = policyInfo.privacyPolicyText
        agreeInfo.userAgreementText = policyInfo.userAgreementText
        agreeInfo.teenagerText = policyInfo.teenagerText
        agreeInfo.privacySummaryText = policyInfo.privacySummaryText

        // The dialog and agreeInfo reference each other, and the dialog also gets the whole
        // PrivacyConfig below.
        val dialog = CleanPmsPrivacyDialog()
        dialog.highlightText = "请您阅读并同意《隐私政策》、《用户协议》与《青少年个人信息保护协议》,我们也向您提供《隐私协议摘要》"
        dialog.policyInfo = agreeInfo
        agreeInfo.dialog = dialog
        agreeInfo.showActionButtons = true
        // Button texts and margins are set only when resources are present; otherwise the config
        // keeps its own values.
        val resources: Resources? = activity.resources
        if (resources != null) {
            agreeInfo.disagreeText = resources.getString(R.string.policy_disagree)
            agreeInfo.agreeText = resources.getString(R.string.policy_agree)
            agreeInfo.disagreeMargin = resources.getDimension(R.dimen.default_fivedp).toInt()
            agreeInfo.agreeMargin = resources.getDimension(R.dimen.default_fivedp).toInt()
        }


        // The warning config shows the retention text in place of the main text and carries no
        // teenager text.
        val retainInfo = PrivacyUiConfig()
        retainInfo.title = policyInfo.title
        retainInfo.text = policyInfo.retentionText
        retainInfo.replaceHolder = policyInfo.replaceHolder
        retainInfo.privacyPolicyText = policyInfo.privacyPolicyText
        retainInfo.userAgreementText = policyInfo.userAgreementText
        retainInfo.privacySummaryText = policyInfo.privacySummaryText

        config.privacyUIConfig = agreeInfo
        config.privacyWarningUIConfig = retainInfo
        // forceShow is set to true and userFromUpdateShow to false.
        config.userFromUpdateShow = false
        config.forceShow = true
        dialog.setPrivacyConfig(config)

        // Link taps are honoured only while the activity is alive. Agreement runs the setup in
        // onPrivacyAndProtocolAgreed, and disagreement finishes the activity without calling back.
        EPermission.checkAndShowPrivacyDialogIfNeed(activity, config, object : OnPrivacyCallback {
            override fun onUserProtocolClick() {
                if (!ActivityStateUtils.isActivityDestroyed(activity)) {
                    openUserAgreement()
                }
            }

            override fun onPrivacyPolicyClick() {
                if (!ActivityStateUtils.isActivityDestroyed(activity)) {
                    openPrivacyPolicy()
                }
            }

            override fun onTeenagerProtocolClick() {
                if (!ActivityStateUtils.isActivityDestroyed(activity)) {
                    openTeenagerProtocol()
                }
            }

            override fun onPrivacyAndProtocolAgreed() {
                // Agreement is stored first, then the first launch time is recorded and the app
                // initialised, and only then is the caller notified, so code behind the callback
                // runs after AppBootstrap.installSdks.
                PrivacyFlags.setPrivacyAgreed(true)
                recordFirstLaunchTime()
                AppBootstrap.installSdks(RuntimeContext.getApplication())
                notifyGranted(callback, activity)
            }

            // Left empty; the agreement work is done in onPrivacyAndProtocolAgreed.
            override fun onAgreeClick() {

            }

            // Refusing closes the activity, and the caller's callback is never invoked on this
            // path.
            override fun onDisagreeClick() {
                if (ActivityStateUtils.isActivityDestroyed(activity)) return
                activity.finish()
            }

            override fun onPrivacySummaryClick() {
                if (!ActivityStateUtils.isActivityDestroyed(activity)) {
                    openPrivacySummary()
                }
            }

            // Errors from the library are ignored here, so the caller gets no callback for them.
            override fun onError() {
            }
        })
    }
}
