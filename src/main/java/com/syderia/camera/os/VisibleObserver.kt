/*
 * Tracks started activities through the application lifecycle callbacks and tells listeners when
 * the app as a whole comes to the foreground or goes to the background. onActivityStarted records
 * an activity and sets pendingNotify when the app comes back from invisible. The next
 * onActivityResumed sends onVisible and clears the flag. onActivityStopped sends onInvisible when
 * the last started activity stops. Listeners are called on the main dispatcher and can skip events
 * through the activity class names they return from ignoreActivities. One instance is created
 * lazily from RuntimeContext's application and registered with it.
 */
package com.syderia.camera.os

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import app.logging.Logger
import app.runtime.RuntimeContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * @description 应用是否全局可见的检测器
 */
class VisibleObserver(val application: Application) :
    Application.ActivityLifecycleCallbacks {
    /**
     * Set on each resume and cleared only when no started activity remains, so it can still point
     * to a paused activity; every read is logged.
     */
    var currentActivity: Activity? = null
        get() {
            Log.d(TAG, "getCurrentActivity: $field")
            return field
        }
        private set

    private val listeners = ArrayList<Listener>()
    /**
     * Activities that have started but not yet stopped, in start order; the last one is the top.
     */
    val activities = ArrayList<Activity>()

    private var pendingNotify: Boolean = false
    /**
     * Starts as true, so the first launch sends no onVisible. Example: last stop → onInvisible and
     * false; next start → pendingNotify; its resume → onVisible.
     */
    private var appVisible: Boolean = true

    interface Listener {
        fun onVisible()
        fun onInvisible()
        fun ignoreActivities(): List<String>?
    }

    fun addListener(listener: Listener) {
        Logger.d(TAG, "addListener: $listener")
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        Logger.d(TAG, "removeListener: $listener")
        listeners.remove(listener)
    }

    private fun notifyVisible(activity: Activity) {
        Logger.d(TAG, "notifyVisible: activity = $activity, listeners.size = ${listeners.size}: $listeners")
        // Each call launches in a new main-dispatcher scope, so listeners are iterated when the
        // coroutine runs, not when the lifecycle event fires.
        CoroutineScope(Dispatchers.Main).launch {
            listeners.forEach {
                // The ignore check uses the class name of the activity that triggered this event.
                if (!isIgnored(it, activity.javaClass.name))
                    it.onVisible()
            }
        }
    }

    private fun notifyInvisible(activity: Activity) {
        Logger.d(TAG, "notifyInvisible: activity = $activity, listeners.size = ${listeners.size}: $listeners")
        CoroutineScope(Dispatchers.Main).launch {
            listeners.forEach {
                if (!isIgnored(it, activity.javaClass.name))
                    it.onInvisible()
            }
        }
    }

    private fun isIgnored(listener: Listener, className: String): Boolean {
        // An empty class name is never ignored, and a null ignore list ignores nothing.
        if (TextUtils.isEmpty(className)) return false
        val list = listener.ignoreActivities()
        return null != list && list.contains(className)
    }

    fun getTopActivity(): Activity? {
        return if (activities.size == 0)
            null
        else
            activities[activities.size - 1]
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Logger.d(TAG, "onActivityCreated: $activity")
    }

    override fun onActivityStarted(activity: Activity) {
        Logger.d(TAG, "onActivityStarted: $activity")
        // A repeated start of the same activity is not added twice.
        if (!activities.contains(activity))
            activities.add(activity)
        if (!appVisible) {
            // Only the first started activity after going invisible arms the notification.
            if (activities.size == 1) {
                pendingNotify = true
            }
            appVisible = true
        }
    }

    override fun onActivityResumed(activity: Activity) {
        Logger.d(TAG, "onActivityResumed: $activity")
        currentActivity = activity
        // The flag is used up once, so later resumes while visible send nothing.
        if (pendingNotify) {
            notifyVisible(activity)
            pendingNotify = false
        }
    }

    override fun onActivityPaused(activity: Activity) {
        Logger.d(TAG, "onActivityPaused: $activity")
    }

    override fun onActivityStopped(activity: Activity) {
        Logger.d(TAG, "onActivityStopped: $activity")
        activities.remove(activity)
        if (activities.size == 0) {
            currentActivity = null
        }
        if (appVisible) {
            if (activities.size == 0) {
                // Clears any notification that is still pending, so onInvisible is sent even if
                // the start that armed it never reached a resume.
                pendingNotify = false
                notifyInvisible(activity)
                appVisible = false
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Logger.d(TAG, "onActivitySaveInstanceState: $activity")
    }

    override fun onActivityDestroyed(activity: Activity) {
        Logger.d(TAG, "onActivityDestroyed: $activity")
    }

    /**
     * 是否存在不在排除列表中的已启动 Activity
     *
     * @param exclude 不参与判断的 Activity 类型，默认为空
     */
    fun hasVisibleOutside(
        exclude: List<Class<out Activity>>? = null
    ): Boolean {
        // Empty list → false; null or empty exclude → true; otherwise true if any activity's exact
        // class is not excluded. Example: [A, B] excluding [A] → true, [A] excluding [A] → false.
        if (this.activities.isEmpty()) {
            return false
        }
        if (exclude == null || exclude.isEmpty()) {
            return true
        }

        return this.activities.any {
            !exclude.contains(it.javaClass)
        }
    }

    /**
     * 替换监听
     */
    fun replaceListener(listener: Listener) {
        Logger.d(TAG, "removeAllAndAddListener: $listener")
        // Drops every existing listener, leaving only the given one.
        this.listeners.clear()
        this.listeners.add(listener)
    }

    companion object {
        private const val TAG = "VisibleObserver"
        private var instance: VisibleObserver? = null

        @JvmStatic
        fun getInstance(): VisibleObserver {
            // Creates the instance through init on first access.
            if (instance == null) {
                init()
            }
            return instance!!
        }

        @JvmStatic
        fun init() {
            // The first call creates and registers the instance. Later calls only reset appVisible
            // to true, which sends no onVisible.
            if (instance == null) {
                val application = RuntimeContext.getApplication()
                instance = VisibleObserver(application)
                application.registerActivityLifecycleCallbacks(instance)
            } else {
                markVisibleAgain()
            }
        }

        fun markVisibleAgain() {
            // Does nothing when no instance exists yet.
            instance?.appVisible = true
        }
    }
}
