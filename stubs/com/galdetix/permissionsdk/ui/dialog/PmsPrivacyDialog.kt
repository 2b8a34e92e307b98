// Stands in for the maker's permission SDK (com.galdetix.permissionsdk): the privacy dialog.
package com.galdetix.permissionsdk.ui.dialog

import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.galdetix.epermission.EPermission
import com.galdetix.epermission.R
import com.galdetix.permissionsdk.bean.PrivacyConfig
import com.galdetix.permissionsdk.listener.OnConfirmClickListener
import com.galdetix.permissionsdk.listener.OnPrivacyCallback
import permissionconfig.PrivacyUiConfig
import permissiontext.PrivacyTextBuilder

/**
 * Shows the privacy text of [PrivacyConfig.privacyUIConfig] with its policy names clickable. The
 * first refusal turns to the retention text ([PrivacyConfig.privacyWarningUIConfig]), the second one
 * closes; agreeing closes and is remembered. Results go to the callback [OooO0O0].
 */
open class PmsPrivacyDialog : AbstractPmsDialog() {
    @JvmField
    var OooO0O0: OnPrivacyCallback? = null

    private var privacyConfig: PrivacyConfig? = null
    private var showingRetention = false
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var positiveButton: TextView? = null
    private var negativeButton: TextView? = null

    fun setPrivacyConfig(config: PrivacyConfig?) {
        privacyConfig = config
    }

    override fun OooO0OO(): View? = positiveButton

    override fun OooO0O0(): View? = negativeButton

    override fun OooO0o(): Int = R.layout.pms_dialog_privacy

    override fun OooO0oO(view: View, bundle: Bundle?) {
        titleView = view.findViewById(R.id.pms_privacy_title_tv)
        contentView = view.findViewById(R.id.pms_privacy_content_tv)
        positiveButton = view.findViewById(R.id.pms_privacy_positive_btn)
        negativeButton = view.findViewById(R.id.pms_privacy_negative_btn)
        isCancelable = false
        setConfirmClickListener(object : OnConfirmClickListener {
            override fun onPositiveClick(v: View) {
                OooO0O0?.onAgreeClick()
                EPermission.savePrivacyAgreed(v.context)
                dismissAllowingStateLoss()
                OooO0O0?.onPrivacyAndProtocolAgreed()
            }

            override fun onNegativeClick(v: View) {
                val warning = privacyConfig?.privacyWarningUIConfig
                if (!showingRetention && warning != null) {
                    showingRetention = true
                    bind(warning)
                } else {
                    dismissAllowingStateLoss()
                    OooO0O0?.onDisagreeClick()
                }
            }
        })
        bind(if (showingRetention) privacyConfig?.privacyWarningUIConfig else privacyConfig?.privacyUIConfig)
    }

    private fun bind(ui: PrivacyUiConfig?) {
        ui ?: return
        if (!TextUtils.isEmpty(ui.title)) {
            titleView?.text = ui.title
        }
        val content = PrivacyTextBuilder.buildContent(requireContext(), ui.text ?: "", ui, OooO0O0)
        contentView?.text = content
        contentView?.movementMethod = LinkMovementMethod.getInstance()
        if (!TextUtils.isEmpty(ui.agreeText)) {
            positiveButton?.text = ui.agreeText
        }
        if (!TextUtils.isEmpty(ui.disagreeText)) {
            negativeButton?.text = ui.disagreeText
        }
    }
}
