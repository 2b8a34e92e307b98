/*
 * Launch screen that shows the privacy-policy prompt the first time it resumes and, once the user
 * agrees, asks FlashViewModel to fetch remote configuration and then open the main screen. The
 * prompt goes through PermissionUtil.showPrivacyPolicy, and its callback drives the next step.
 */
package com.syderia.camera.core.ui.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.FrameLayout
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.lazyViewModel
import com.syderia.camera.R
import com.syderia.camera.core.permission.PermissionUtil
import com.syderia.camera.core.ui.viewmodel.FlashViewModel
import app.json.SystemInfo
import callback.PermissionResultCallback

class FlashActivity : ImmersiveActivity() {
    private val viewModel by lazyViewModel(FlashViewModel::class.java)
    private val mFlContainer: FrameLayout by bindView(R.id.fl_container)

    /**
     * Set before the prompt is shown, so later resumes never prompt again. If the user declines,
     * this screen stays idle until it is recreated, when the field starts out false again.
     */
    private var permissionRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        autoImmersive = false
        super.onCreate(savedInstanceState)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        applyImmersive()
        SystemInfo.setStatusBarDarkFont(this, false)
        setContentView(R.layout.activity_flash)
    }

    override fun onResume() {
        super.onResume()
        if (!permissionRequested) {
            permissionRequested = true
            //提示隐私协议
            PermissionUtil.showPrivacyPolicy(this, object : PermissionResultCallback {
                override fun onPermissionDenied(perms: List<String>?, permissionsDenied: List<String>?) {}

                override fun onPermissionGranted(perms: List<String>?) {
                    //同意隐私协议，则展示主页
                    viewModel.fetchRemoteConfig()
                    viewModel.openMain(this@FlashActivity)
                }
            })
        }
    }
}
