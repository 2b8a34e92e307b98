package registry

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Keeps the app's registered activities, weakly, so finished ones are not held.
 */
class ActivityRegistry private constructor() {

    private val activities = ArrayList<WeakReference<Activity>>()

    fun register(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
        activities.add(WeakReference(activity))
    }

    companion object {
        private val instance = ActivityRegistry()

        @JvmStatic
        fun getInstance(): ActivityRegistry = instance
    }
}
