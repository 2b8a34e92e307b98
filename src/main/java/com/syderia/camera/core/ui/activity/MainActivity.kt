/*
 * Home screen that hosts HomeFragment in fl_container and passes camera-permission grants and
 * activity results on to it. A MainLifecycleObserver gets this activity as IMainView and is added
 * to the lifecycle. It reaches the activity and its intent through optActivity and optIntent, and
 * new intents reach it through updateIntent. Back presses go to ExitHandler before the default
 * handling.
 */
package com.syderia.camera.core.ui.activity

import registry.ActivityRegistry
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.util.ktx.bindView
import com.lib.service.data.WlbEvent
import com.syderia.camera.R
import com.syderia.camera.core.ui.fragment.HomeFragment
import com.syderia.camera.core.ui.home.IMainView
import com.syderia.camera.core.ui.home.MainLifecycleObserver
import app.json.ClickUtils
import app.json.SystemInfo
import app.watermark.nav.incrementLaunchCount
import app.watermark2.ExitHandler
import app.analytics.Analytics
import app.eventbus.EventBus

@Route(path = "/ar/activity/main", name = "主页")
class MainActivity : ImmersiveActivity(), View.OnClickListener, IMainView {
    private var lifecycleObserver: MainLifecycleObserver? = null
    private val flContainer: FrameLayout by bindView(R.id.fl_container)
    private var homeFragment: HomeFragment? = null
    private val exitHandler = ExitHandler()

    override fun onCreate(savedInstanceState: Bundle?) {
        autoImmersive = false
        // FLAG_SECURE is set before super.onCreate and setContentView, which keeps the window out
        // of screenshots and non-secure displays.
        window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        super.onCreate(savedInstanceState)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // Counts each onCreate, so a recreated activity counts again.
        incrementLaunchCount()
        applyImmersive()
        SystemInfo.setStatusBarDarkFont(this, true)
        ActivityRegistry.getInstance().register(this)
        setContentView(R.layout.activity_main)
        lifecycleObserver = MainLifecycleObserver(this)
        lifecycle.addObserver(lifecycleObserver!!)
        // Runs after setContentView because the fragment goes into fl_container.
        showHomeTab(savedInstanceState)
    }

    private fun showHomeTab(savedInstanceState: Bundle?) {
        // Added on a first create, tagged "home"; a recreated activity gets the restored one back by
        // that tag. Later calls reach it through the homeFragment field.
        if (savedInstanceState == null) {
            homeFragment = HomeFragment()
            addFragment(R.id.fl_container, homeFragment!!, "home")
        } else {
            homeFragment = supportFragmentManager.findFragmentByTag("home") as HomeFragment?
        }
        // Sent on every create, whether the fragment is new or restored.
        Analytics.tracker().sendEvent(WlbEvent("show", "tab", "home"))
    }

    override fun onCameraPermissionGranted() {
        // Skipped when homeFragment is null, as when no fragment tagged "home" was restored.
        homeFragment?.checkAndInit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        homeFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // getIntent is not replaced here, so optIntent keeps returning the intent that created the
        // activity.
        lifecycleObserver?.updateIntent(intent)
    }

    override fun onBackPressed() {
        // A true result consumes the press, and the activity is not finished.
        if (exitHandler.handleExit(this)) return
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        if (v == null || ClickUtils.isFastClick()) return
        when (v.id) {
        }
    }

    override fun optActivity(): FragmentActivity = this

    override fun optIntent(): Intent? = intent

    override fun onDestroy() {
        // Unregisters, if it was registered, before super.onDestroy tears the activity down.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) EventBus.unregister(this)
        super.onDestroy()
    }
}
