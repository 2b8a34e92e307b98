/*
 * Tells whether the running process is the app's main one by comparing its name with the package
 * name.
 */
package app.process

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import app.runtime.RuntimeContext

object ProcessHelper {

    /**
     * True when this process is the app's main one, the process named after the package.
     */
    @JvmStatic
    fun isMainProcess(): Boolean {
        val context = RuntimeContext.getContext()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        // When the list is null or lacks this pid, the name is null and the result is false.
        val processName = activityManager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
        return processName == context.packageName
    }
}
