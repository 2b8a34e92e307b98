/*
 * Extends the SDK privacy dialog so that, once the base setup has run, the content text is rebuilt
 * from R.string.pms_privacy_content and policyInfo, and the first occurrence of highlightText is
 * shown in bold.
 */
package com.syderia.camera.core.permission

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyDialog
import com.syderia.camera.R
import permissionconfig.PrivacyUiConfig
import permissiontext.PrivacyTextBuilder

class CleanPmsPrivacyDialog : PmsPrivacyDialog() {
    var policyInfo: PrivacyUiConfig? = null
    /**
     * When this is null or empty, or the content text is empty, nothing is rebuilt and the
     * existing content stays as it is.
     */
    var highlightText: String? = null

    override fun OooO0oO(view: View, bundle: Bundle?) {
        super.OooO0oO(view, bundle)

        // Rebuilds the privacy content and shows the highlight text in bold
        try {
            val contentTv = view.findViewById<TextView>(R.id.pms_privacy_content_tv) ?: return
            val highlight = highlightText
            if (highlight.isNullOrEmpty()) {
                return
            }
            val plainText = contentTv.text?.toString()
            if (plainText.isNullOrEmpty()) {
                return
            }
            // The offset comes from the text already shown and is applied to the rebuilt content.
            // For example, with "Privacy" at index 12, the bold span covers 12 to 19, end
            // exclusive.
            val start = plainText.indexOf(highlight)
            val spannableStringBuilder =
                PrivacyTextBuilder.buildContent(context, R.string.pms_privacy_content, policyInfo, OooO0O0)
            if (start != -1) {
                spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), start, start + highlight.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            contentTv.text = spannableStringBuilder
        } catch (ignored: Throwable) {
        }
    }
}
