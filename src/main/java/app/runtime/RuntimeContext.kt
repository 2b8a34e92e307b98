/*
 * Holds the Application in a mutable field and hands it out as a Context through several
 * equivalent accessors, all routed through getApplication.
 */
package app.runtime

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

object RuntimeContext {

    @JvmField
    var application: Application? = null

    @SuppressLint("CONTEXT_LEAK")
    fun getApplication(): Application {
        // Until setApplication stores one, each call constructs a new Application, so results
        // differ in identity.
        return application ?: Application()
    }

    @SuppressLint("CONTEXT_LEAK")
    fun getContext(): Context {
        return getApplication()
    }

    val context: Context
        @JvmName("context") get() = getContext()

    fun ctx(): Context = getContext()

    val instance: RuntimeContext
        get() = this

    fun setApplication(app: Application?) {
        application = app
    }
}
