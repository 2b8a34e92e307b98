/*
 * A process-wide singleton that activities register with.
 */
package registry

import android.app.Activity

/**
 * Where the app's activities register as they are created; nothing here reads them back.
 */
class ActivityRegistry private constructor() {

    fun register(activity: Activity) {
    }

    companion object {
        /**
         * Created eagerly, and the private constructor leaves getInstance as the only way to reach
         * it.
         */
        private val instance = ActivityRegistry()

        @JvmStatic
        fun getInstance(): ActivityRegistry = instance
    }
}
