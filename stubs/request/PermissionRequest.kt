// Stands in for the maker's permission SDK (com.galdetix.permissionsdk): one runtime permission request.
package request

import permissionconfig.PermissionDialogInfo

/**
 * What EPermission.requestPermission asks for: the permissions, whether a refusal may be answered
 * with the retention dialog ([retentionInfo]'s dialog) and the text of the go-to-settings dialog
 * shown after a refusal for good ([settingInfo]).
 */
class PermissionRequest {
    var permissions: Array<String>? = null
    var showRationale: Boolean = false
    var showRetention: Boolean = false
    var retentionInfo: PermissionDialogInfo? = null
    var settingInfo: PermissionDialogInfo? = null
    var name: String? = null
}
