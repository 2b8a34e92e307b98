package app.config

import android.content.Context

/**
 * App-wide settings: the app name, the debug flag, and the context the environment switcher works
 * in (set by [init]).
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

    private var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    /**
     * The context given to [init], or null before it.
     */
    @JvmStatic
    fun getConfig(): Context? = context
}
