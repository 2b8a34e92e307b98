/*
 * Test screen with an FFCameraView and a tv_open label that starts capture when tapped.
 */
package com.syderia.camera.core.ui.activity

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.TextView
import com.ff.tool.camera.FFCameraView
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.util.ktx.bindView
import com.syderia.camera.R
import app.json.SystemInfo

class TestCameraActivity : ImmersiveActivity() {

    private val cameraView: FFCameraView by bindView(R.id.ff_cameraView)

    /**
     * Suppresses the lint warning for ids not found in the inflated layout. Both lookups below use
     * ?., so a missing view just gets no listener.
     */
    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        autoImmersive = false
        super.onCreate(savedInstanceState)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        applyImmersive()
        SystemInfo.setStatusBarDarkFont(this, false)
        setContentView(R.layout.activity_test)
        // The listener is attached after setContentView, so the lookup searches the inflated
        // activity_test views.
        findViewById<TextView>(R.id.tv_open)?.setOnClickListener {
            cameraView.startCapture()
        }
        findViewById<TextView>(R.id.tv_close)?.setOnClickListener {
        }
    }

    override fun onResume() {
        super.onResume()
    }

}
