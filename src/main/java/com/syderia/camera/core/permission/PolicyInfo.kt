/*
 * Holds the privacy dialog strings as nullable fields: the title, the body and section texts, two
 * link values, and appNameHolder and replaceHolder. It implements Serializable, so it can go into
 * a Bundle.
 */
package com.syderia.camera.core.permission

import java.io.Serializable

class PolicyInfo : Serializable {

    var title: String? = null
    var text: String? = null
    var privacyPolicyText: String? = null
    var userAgreementText: String? = null
    var retentionText: String? = null
    var teenagerText: String? = null
    var supplementText: String? = null
    var privacySummaryText: String? = null
    var appNameHolder: String? = null
    var replaceHolder: String? = null
    var privacyPolicyLink: String? = null
    var userAgreementLink: String? = null
}
