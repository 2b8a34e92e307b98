package app.config

/**
 * App-wide settings: the app name and the debug flag.
 */
object AppConfig {

    @JvmField
    var appName: String = ""

    @JvmField
    var debug: Boolean = false

    /** Same as [debug]. */
    val DEBUG: Boolean
        get() = debug

    /** Same as [debug]. */
    val debugMode: Boolean
        get() = debug
}
