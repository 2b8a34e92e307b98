package app.permission

/**
 * Switch of the permission SDK's extra configuration, set at start-up.
 */
object EPermissionConfig {
    private var enabled = false

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
