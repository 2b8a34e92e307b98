/*
 * Settings screen that shows the app name, the version, account rows that depend on login, and an
 * optional filing number. It also has a hidden gesture: ten title taps within two seconds open
 * TestHelperActivity. onCreate builds the views once through updateViews, which ends by binding
 * the click listeners. onClick then signs out, starts account cancellation or opens the filing
 * link as a web page.
 */
package com.syderia.camera.core.ui.activity

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.ui.widget.TitleBar
import com.lib.base.util.ktx.bindView
import com.lib.service.data.WebConfig
import com.syderia.camera.R
import com.syderia.camera.core.bean.FilingData
import com.syderia.camera.core.storage.HomeInfoManager
import com.syderia.camera.core.ui.test.TestHelperActivity
import app.json.ClickUtils
import app.json.SystemInfo
import app.watermark.nav.openH5Page
import app.watermark.nav.startActivityByClass
import app.runtime.UserCenterConfig
import app.analytics.Analytics

class SettingActivity : ImmersiveActivity(), View.OnClickListener {
    private val titleBar: TitleBar by bindView(R.id.title_bar)
    private val tvAppName: TextView by bindView(R.id.tv_app_name)
    private val tvVersionName: TextView by bindView(R.id.tv_version_name)
    private val llLoginOut: View by bindView(R.id.ll_login_out)
    private val llAccountCancel: View by bindView(R.id.ll_account_cancel)
    private val rlFiling: View by bindView(R.id.rl_filing)
    private val tvFiling: TextView by bindView(R.id.tv_filing)

    /**
     * Holds the last ten title-tap times, oldest first. It is replaced by a fresh zeroed array
     * after the gesture fires.
     */
    private var clickTimes = LongArray(10)
    /**
     * Read once when the activity is constructed, so the shown number and the link come from the
     * same snapshot.
     */
    private val filingData: FilingData = HomeInfoManager.getFilingData()

    override fun onCreate(savedInstanceState: Bundle?) {
        autoImmersive = false
        super.onCreate(savedInstanceState)
        applyImmersive()
        SystemInfo.setStatusBarDarkFont(this, false)
        setContentView(R.layout.activity_setting)
        updateViews()
    }

    private fun updateViews() {
        tvAppName.text = UserCenterConfig.appName
        tvVersionName.text = "v1.5.0"
        //登录按钮显示情况
        if (Analytics.userService().isLogin()) {
            llLoginOut.visibility = View.VISIBLE
            llAccountCancel.visibility = View.VISIBLE
        } else {
            llLoginOut.visibility = View.GONE
            llAccountCancel.visibility = View.GONE
        }
        //备案显示情况
        val filingNo = filingData.no
        // The filing row is only made visible here, when a number exists; otherwise its visibility
        // is left as the layout sets it.
        if (!filingNo.isNullOrEmpty()) {
            tvFiling.text = filingNo
            rlFiling.visibility = View.VISIBLE
        }
        bindListeners()
    }

    private fun bindListeners() {
        llLoginOut.setOnClickListener(this)
        llAccountCancel.setOnClickListener(this)
        rlFiling.setOnClickListener(this)
        titleBar.setOnTitleClickListener {
            // Shifts the window left by one, which drops the oldest time, then stores the newest
            // at index 9.
            System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.size - 1)
            clickTimes[clickTimes.size - 1] = SystemClock.uptimeMillis()
            //连续点击10次，跳转测试界面
            if (clickTimes[0] >= SystemClock.uptimeMillis() - 2000) {
                startActivityByClass(TestHelperActivity::class.java)
                // Zeroing keeps the very next tap from firing again.
                clickTimes = LongArray(10)
            }
        }
    }

    override fun onClick(v: View?) {
        // Rapid repeat taps are ignored before any branch runs.
        if (ClickUtils.isFastClick()) return
        when (v?.id) {
            R.id.ll_login_out -> {
                Analytics.userService().signOut()
                finish()
            }

            R.id.ll_account_cancel -> {
                //注销账号
                Analytics.userService().gotoAccountCancel()
                finish()
            }

            R.id.rl_filing -> {
                val filingLink = filingData.link
                // Tapping the row when it has no link does nothing.
                if (!filingLink.isNullOrEmpty()) {
                    openH5Page(
                        filingLink,
                        WebConfig.builder()
                            .showTitleBar(true)
                            .bgTransparent(false)
                            .statusBarFontDark(true)
                            .autoTitle(true)
                        .appendCommonParams(false)
                    )
                }
            }

            else -> {}
        }
    }
}
