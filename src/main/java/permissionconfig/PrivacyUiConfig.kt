/*
 * Settings for the privacy dialog. Strings default to null and numbers to 0, and the action
 * buttons stay hidden unless showActionButtons is set.
 */
package permissionconfig

import androidx.fragment.app.DialogFragment

/**
 * Texts and buttons of the privacy dialog (consent or retention). [replaceHolder] in [text] stands
 * for the app name; the link texts name the documents the text links to.
 */
class PrivacyUiConfig {
    var title: String? = null
    var text: String? = null
    var replaceHolder: String? = null
    var privacyPolicyText: String? = null
    var userAgreementText: String? = null
    var teenagerText: String? = null
    var privacySummaryText: String? = null

    /** The dialog these values are shown in. */
    var dialog: DialogFragment? = null

    /**
     * Off by default, in which case the agree/disagree texts and margins below are not meant to
     * apply.
     */
    var showActionButtons: Boolean = false
    var agreeText: String? = null
    var disagreeText: String? = null
    var agreeMargin: Int = 0
    var disagreeMargin: Int = 0
}
