/*
 * Screen for the user page. It locks portrait, applies the immersive status bar with light text,
 * registers with ActivityRegistry and places a UserFragment in vg_mine_root.
 */
package com.syderia.camera.core.ui.activity

import registry.ActivityRegistry
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.service.data.WlbEvent
import com.syderia.camera.R
import com.syderia.camera.core.ui.fragment.UserFragment
import app.json.SystemInfo
import app.analytics.Analytics

class MineActivity : ImmersiveActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        autoImmersive = false
        super.onCreate(savedInstanceState)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // applyImmersive is called by hand after autoImmersive is cleared and the orientation is
        // locked.
        applyImmersive()
        SystemInfo.setStatusBarDarkFont(this, false)
        ActivityRegistry.getInstance().register(this)
        setContentView(R.layout.activity_mine)
        showMineTab(savedInstanceState)
    }

    private fun showMineTab(savedInstanceState: Bundle?) {
        // A UserFragment tagged "mine" is added on a first create; a recreated activity gets the restored one back.
        if (savedInstanceState == null) addFragment(R.id.vg_mine_root, UserFragment(), "mine")
        // Sent on every onCreate, so a recreated activity reports the tab as shown again.
        Analytics.tracker().sendEvent(WlbEvent("show", "tab", "mine"))
    }
}
