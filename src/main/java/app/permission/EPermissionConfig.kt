/*
 * Gives start-up code one static call that switches the permission SDK's extra configuration.
 */
package app.permission

/**
 * Switch of the permission SDK's extra configuration, set at start-up; the stand-in SDK has none.
 */
object EPermissionConfig {

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
    }
}
