// Stands in for the maker's permission SDK (com.galdetix.permissionsdk): what the privacy dialog shows.
package com.galdetix.permissionsdk.bean

import permissionconfig.PrivacyUiConfig

/**
 * [privacyUIConfig] is the first page of the privacy dialog, [privacyWarningUIConfig] the retention
 * page shown after the first refusal. [forceShow] shows the dialog even when it was agreed to before.
 */
class PrivacyConfig {
    var privacyUIConfig: PrivacyUiConfig? = null
    var privacyWarningUIConfig: PrivacyUiConfig? = null
    var userFromUpdateShow: Boolean = false
    var forceShow: Boolean = false
}
