// Stands in for the maker's permission SDK (com.galdetix.epermission): runtime permissions and the privacy dialog.
package com.galdetix.epermission

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import callback.PermissionResultCallback
import com.galdetix.permissionsdk.bean.PrivacyConfig
import com.galdetix.permissionsdk.callback.IPermissionCheckCallback
import com.galdetix.permissionsdk.listener.OnConfirmClickListener
import com.galdetix.permissionsdk.listener.OnPrivacyCallback
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyDialog
import permissionconfig.PermissionDialogInfo
import request.PermissionRequest

/**
 * Runtime permissions through Android's own permission API (asked from a headless fragment of the
 * activity), and the privacy dialog.
 */
object EPermission {
    private const val TAG = "EPermission"
    private const val PREFS = "epermission"
    private const val KEY_PRIVACY_AGREED = "privacy_agreed"

    private var debug = false
    private var appContext: Context? = null

    @JvmStatic
    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    /** The stand-in sends no statistics. */
    @JvmStatic
    fun setStatistic(statistic: Boolean) {
    }

    /** The permissions that the app asks for strictly; the stand-in asks for every permission the same way. */
    @JvmStatic
    fun setStrictPermissionWhite(vararg permissions: String) {
    }

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /** A request for the permission groups; an activity context asks the user, any other only checks. */
    @JvmStatic
    fun runtime(context: Context, groups: Array<Array<String>>): RuntimeRequest {
        return RuntimeRequest(context, groups.flatten().toTypedArray())
    }

    /** Tells the callback at once which of [permissions] are held. */
    @JvmStatic
    fun checkPermission(activity: Activity?, callback: IPermissionCheckCallback, vararg permissions: String) {
        val context: Context = activity ?: appContext ?: return
        val denied = permissions.filter { !isGranted(context, it) }
        callback.onCheckResult(permissions.filter { it !in denied }.toTypedArray(), denied.toTypedArray())
    }

    /**
     * Asks for the request's permissions. A refusal shows the request's retention dialog when it has one
     * and [PermissionRequest.showRetention] is set: its positive button asks once more, its negative one
     * is left to the dialog's own listener. A refusal for good shows the go-to-settings dialog of
     * [PermissionRequest.settingInfo]. The callback gets the request as granted or denied, and whether
     * it was refused for good.
     */
    @JvmStatic
    fun requestPermission(
        activity: FragmentActivity?,
        callback: (Array<PermissionRequest>?, Array<PermissionRequest>?, Boolean) -> Unit,
        request: PermissionRequest
    ) {
        activity ?: return
        val permissions = request.permissions ?: emptyArray()
        ask(activity, permissions) { denied ->
            val retention = request.retentionInfo?.dialog as? AbstractPmsDialog
            if (denied.isNotEmpty() && !isRefusedForGood(activity, denied) && request.showRetention && retention != null) {
                val listener = retention.confirmClickListener
                retention.setConfirmClickListener(object : OnConfirmClickListener {
                    override fun onPositiveClick(v: View) {
                        retention.dismissAllowingStateLoss()
                        listener?.onPositiveClick(v)
                        ask(activity, permissions) { again -> report(activity, request, callback, again) }
                    }

                    override fun onNegativeClick(v: View) {
                        listener?.onNegativeClick(v)
                    }
                })
                retention.isCancelable = false
                retention.show(activity.supportFragmentManager, TAG)
            } else {
                report(activity, request, callback, denied)
            }
        }
    }

    /**
     * Shows the privacy dialog (the config's own dialog, or a plain [PmsPrivacyDialog]) unless the user
     * agreed before and [PrivacyConfig.forceShow] is off; then it reports the agreement at once.
     */
    @JvmStatic
    fun checkAndShowPrivacyDialogIfNeed(activity: FragmentActivity, config: PrivacyConfig, callback: OnPrivacyCallback) {
        if (!config.forceShow && prefs(activity).getBoolean(KEY_PRIVACY_AGREED, false)) {
            callback.onPrivacyAndProtocolAgreed()
            return
        }
        val dialog = config.privacyUIConfig?.dialog as? PmsPrivacyDialog ?: PmsPrivacyDialog()
        dialog.setPrivacyConfig(config)
        dialog.OooO0O0 = callback
        try {
            dialog.show(activity.supportFragmentManager, TAG)
        } catch (e: IllegalStateException) {
            log("privacy dialog not shown: $e")
            callback.onError()
        }
    }

    internal fun savePrivacyAgreed(context: Context) {
        prefs(context).edit().putBoolean(KEY_PRIVACY_AGREED, true).apply()
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun isGranted(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    private fun isRefusedForGood(activity: Activity, denied: List<String>): Boolean {
        return denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
    }

    /** Asks the user for the permissions not yet held; [onResult] gets those still refused. */
    private fun ask(activity: FragmentActivity, permissions: Array<String>, onResult: (List<String>) -> Unit) {
        val missing = permissions.filter { !isGranted(activity, it) }
        if (missing.isEmpty()) {
            onResult(emptyList())
            return
        }
        log("asking for $missing")
        val fragment = PermissionRequestFragment()
        fragment.permissions = missing.toTypedArray()
        fragment.onResult = { onResult(permissions.filter { !isGranted(activity, it) }) }
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
    }

    private fun report(
        activity: FragmentActivity,
        request: PermissionRequest,
        callback: (Array<PermissionRequest>?, Array<PermissionRequest>?, Boolean) -> Unit,
        denied: List<String>
    ) {
        if (denied.isEmpty()) {
            callback(arrayOf(request), null, false)
            return
        }
        val forGood = isRefusedForGood(activity, denied)
        val settingInfo = request.settingInfo
        if (forGood && settingInfo != null) {
            showSettingDialog(activity, settingInfo)
        }
        callback(null, arrayOf(request), forGood)
    }

    private fun showSettingDialog(activity: Activity, info: PermissionDialogInfo) {
        val message = listOfNotNull(info.subtitle, info.content).joinToString("\n")
        AlertDialog.Builder(activity)
            .setTitle(info.title)
            .setMessage(message)
            .setPositiveButton(R.string.pms_go_setting) { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                activity.startActivity(intent)
            }
            .setNegativeButton(R.string.pms_cancel, null)
            .show()
    }

    private fun log(message: String) {
        if (debug) Log.d(TAG, message)
    }

    /** What [runtime] returns: [OooO00o] runs the request. */
    class RuntimeRequest internal constructor(private val context: Context, private val permissions: Array<String>) {
        fun OooO00o(callback: PermissionResultCallback) {
            val activity = context as? FragmentActivity
            if (activity == null) {
                result(callback, permissions.filter { !isGranted(context, it) })
            } else {
                ask(activity, permissions) { denied -> result(callback, denied) }
            }
        }

        private fun result(callback: PermissionResultCallback, denied: List<String>) {
            if (denied.isEmpty()) {
                callback.onPermissionGranted(permissions.toList())
            } else {
                callback.onPermissionDenied(permissions.toList(), denied)
            }
        }
    }
}
