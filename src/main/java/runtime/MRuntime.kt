/*
 * Gives Java and Kotlin callers the application Context through one static call.
 */
package runtime

import android.content.Context
import app.runtime.RuntimeContext

object MRuntime {

    /** The application context, as [RuntimeContext.getContext]. */
    @JvmStatic
    fun ctx(): Context = RuntimeContext.getContext()
}
