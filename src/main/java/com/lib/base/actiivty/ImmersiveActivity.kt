/*
 * Base activity that makes the status bar transparent with the content drawn behind it; it can
 * also hide the navigation bar, add fragments and cover the page with a loading layer. onCreate
 * applies the immersive look unless a subclass has turned autoImmersive off. The loading layer is
 * a single view, tracked in loadingView and added to or removed from the content root.
 */
package com.lib.base.actiivty

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lib.base.R

/**
 * Base page: lays the content under a transparent status bar. Subclasses that want to do it
 * themselves clear [autoImmersive] before super.onCreate and call [applyImmersive] later.
 */
open class ImmersiveActivity : FragmentActivity() {

    /**
     * When true, onCreate applies the immersive status bar itself.
     */
    var autoImmersive = true

    /**
     * The layer shown now, or null; kept so a repeated show adds nothing and a hide knows what to
     * remove.
     */
    private var loadingView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (autoImmersive) {
            applyImmersive()
        }
    }

    /**
     * Transparent status bar with the content drawn beneath it.
     */
    fun applyImmersive() {
        // With the translucent flag set, statusBarColor has no effect, so the flag is cleared
        // first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // The window must draw the system bar backgrounds for statusBarColor to apply.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        val decorView = window.decorView
        // LAYOUT_FULLSCREEN lets content run under the bar, and LAYOUT_STABLE keeps the insets
        // steady while bars show or hide; existing flags are kept by OR-ing.
        decorView.systemUiVisibility = decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * Hides the navigation bar; it comes back for a while on a swipe from the edge.
     */
    fun hideNavigationBar() {
        val decorView = window.decorView
        // HIDE_NAVIGATION on its own is undone by the first touch; IMMERSIVE_STICKY keeps the bar
        // hidden, and LAYOUT_HIDE_NAVIGATION stops the content from jumping when the bar comes and
        // goes.
        decorView.systemUiVisibility = decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    }

    fun addFragment(@IdRes containerId: Int, fragment: Fragment, tag: String?) {
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but the add can then
        // be lost if the activity is recreated.
        supportFragmentManager.beginTransaction()
            .add(containerId, fragment, tag)
            .commitAllowingStateLoss()
    }

    /**
     * Shows or removes a loading layer over the whole page; it takes the touches while shown.
     */
    fun showLoading(show: Boolean) {
        val content = findViewById<ViewGroup>(android.R.id.content)!!
        if (show) {
            // A second show while a layer is up adds nothing.
            if (loadingView == null) {
                // Inflated with the root only for its layout params, then added last, so it is
                // drawn above the page content.
                loadingView = LayoutInflater.from(this).inflate(R.layout.lib_base_layout_loading, content, false)
                content.addView(loadingView)
            }
        } else {
            loadingView?.let { content.removeView(it) }
            // Cleared so the next show inflates a fresh layer.
            loadingView = null
        }
    }
}
