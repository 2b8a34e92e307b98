/*
 * A warning dialog built on AbstractPmsDialog that supplies its own layout, gives the SDK its
 * positive and negative button views, and fills in the title, content, background image and
 * positive label from warningInfo. OooO0oO finds the views in view and then calls bindWarningInfo,
 * so warningInfo must be set before then to appear.
 */
package com.syderia.camera.core.permission

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog
import com.syderia.camera.R
import permissionconfig.PermissionDialogInfo

class CustomPermissionWarningDialog: AbstractPmsDialog() {
    var titleView: TextView? = null
    var contentView: TextView? = null
    var warningInfo: PermissionDialogInfo? = null


    var positiveButton: TextView? = null
    var negativeButton: TextView? = null
    var backgroundImage: ImageView? = null

    /**
     * Returns null until OooO0oO has found the button; the same applies to OooO0O0.
     */
    override fun OooO0OO(): View? {
        return positiveButton
    }

    override fun OooO0O0(): View? {
        return negativeButton
    }

    override fun OooO0o(): Int {
        return R.layout.layout_custom_permission_warning_dialog
    }

    override fun OooO0oO(view: View, bundle: Bundle?) {
        titleView = view.findViewById<TextView>(R.id.pms_title_tv)
        contentView = view.findViewById<TextView>(R.id.pms_warning_content_tv)
        positiveButton = view.findViewById(R.id.pms_runtime_warning_positive_btn)
        negativeButton = view.findViewById(R.id.pms_runtime_warning_negative_btn)
        backgroundImage = view.findViewById(R.id.pms_warning_bg_iv)

        bindWarningInfo()
    }

    /**
     * Each value replaces the layout default only when it is non-empty or non-null, and a null
     * warningInfo changes nothing. Before the views are found, every call here does nothing. The
     * negative button keeps its layout text.
     */
    fun bindWarningInfo() {
        if (!TextUtils.isEmpty(warningInfo?.title)) {
            titleView?.setText(warningInfo?.title)
        }
        if (!TextUtils.isEmpty(warningInfo?.content)) {
            contentView?.setText(warningInfo?.content)
        }
        if (null != warningInfo?.backgroundDrawable) {
            backgroundImage?.setImageDrawable(warningInfo?.backgroundDrawable)
        }
        if (!TextUtils.isEmpty(warningInfo?.positiveText)) {
            positiveButton?.setText(warningInfo?.positiveText)
        }
    }

}
