/*
 * Runs the home screen's launch-time work from its lifecycle. On create it registers an app
 * visibility listener and stores the launch intent. It then either shows the first-launch camera
 * permission guide, posts a delayed cold-launch report, or runs the automatic update check. A
 * process-wide flag limits the report and the update check to the first home creation in the
 * process. While registered, the visibility listener reports hot launches; it is swapped in on
 * create and removed on destroy.
 */
package com.syderia.camera.core.ui.home

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.syderia.camera.core.func.TrialProcessor
import com.syderia.camera.core.permission.PermissionUtil
import com.syderia.camera.core.ui.activity.FlashActivity
import com.syderia.camera.core.ui.test.TestHelperActivity
import com.syderia.camera.core.upgrade.UpgradeSdkHelper
import com.syderia.camera.os.VisibleObserver
import app.dialog.ConfirmDialog
import app.watermark.nav.isFirstLaunch
import app.watermark.nav.reportLaunch
import app.analytics.Analytics
import app.watermark2.TimeDateTicker

class MainLifecycleObserver(private val mainView: IMainView) : DefaultLifecycleObserver {

    companion object {
        /**
         * Lives in the companion, so it outlives this observer and any recreated home screen; it
         * is set after the first onCreate in the process.
         */
        private var sessionStarted = false

        fun reportColdLaunch() {
            reportLaunch(type = "coldlaunch", page = "home")
        }
    }

    private var pendingIntent: Intent? = null

    /** 显示相机权限授予引导 */
    private fun showCameraPermissionGuide(): Boolean {
        // On first launch the cold-launch report waits for the permission result, whichever way it
        // goes, and the view hears only of a grant.
        if (isFirstLaunch()) {
            ConfirmDialog.show(mainView.optActivity()) {
                PermissionUtil.requestCamera(mainView.optActivity()) {
                    trackColdLaunchDelayed()
                    if (it) {
                        mainView.onCameraPermissionGranted()
                    }
                }
            }
            return true
        }
        return false
    }

    /**
     * Main-looper handler, so the delayed report runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /** 处理 coldlaunch，延迟统计 */
    private fun trackColdLaunchDelayed(): Boolean {
        // Returns true only when a report was posted, i.e. for a user who is neither VIP nor
        // trial-restricted; otherwise it returns false, which lets onCreate go on to the update
        // check.
        if (TrialProcessor.isTrialRestricted()) return false
        if (Analytics.getUserInfo().isVip().not()) {
            handler.postDelayed({ reportColdLaunch() }, 500)
            return true
        }
        return false
    }

    private val visibleListener = object : VisibleObserver.Listener {
        // Activities listed here are passed to the visibility observer as ones to ignore; the two
        // web activity names are added only when the H5 service is present.
        override fun ignoreActivities(): List<String>? {
            return ArrayList<String>().also { list ->
                list.add(FlashActivity::class.java.name)
                Analytics.getH5Service()?.let { service ->
                    list.add(service.getBridgeWebActivityName())
                    list.add(service.getDebugWebActivityName())
                }
                list.add(TestHelperActivity::class.java.name)
            }
        }

        override fun onVisible() {
            if (Analytics.getUserInfo().isVip().not()) {
                if (TrialProcessor.isTrialRestricted().not()) {
                    reportLaunch(type = "hotlaunch")
                }
            }
            // The stored intent is dropped once the app becomes visible or the screen stops;
            // updateIntent replaces it in between.
            pendingIntent = null
        }

        override fun onInvisible() {}
    }

    fun updateIntent(intent: Intent?) {
        pendingIntent = intent
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        VisibleObserver.getInstance().replaceListener(visibleListener)
        pendingIntent = mainView.optIntent()

        // Short-circuits left to right: a shown guide skips the rest, and an earlier session skips
        // both the report and the update check, which runs only when all three checks are false.
        if (showCameraPermissionGuide() || sessionStarted || trackColdLaunchDelayed()) {
            // do nothing
        } else {
            UpgradeSdkHelper.getInstance().autoCheckUpdate()
        }
        sessionStarted = true

        TimeDateTicker.scheduleUpdate()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        VisibleObserver.getInstance().removeListener(visibleListener)
        super.onDestroy(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        pendingIntent = null
    }
}
