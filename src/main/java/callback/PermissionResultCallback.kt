/*
 * Implemented by callers of a permission request to hear whether it was granted or denied; every
 * list may be null.
 */
package callback

/**
 * The outcome of a permission request (or of the privacy consent).
 */
interface PermissionResultCallback {

    fun onPermissionGranted(permissions: List<String>?)

    fun onPermissionDenied(permissions: List<String>?, permission: List<String>?)
}
