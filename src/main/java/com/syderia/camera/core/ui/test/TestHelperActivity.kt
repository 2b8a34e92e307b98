/*
 * Debug screen that sends taps on a set of rows to developer tools: an environment settings
 * screen, routed debug pages, two in-app data viewers, a switch for whether responses are
 * encrypted, and a reset of the trial start time. onCreate inflates the layout, and initViews then
 * makes this activity the click listener for every row and fills both status labels. onClick drops
 * rapid repeated taps and then picks an action by view id. The two rows that change stored state
 * update their labels right after the change, so the screen matches the stored settings.
 */
package com.syderia.camera.core.ui.test

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.json.ClickUtils
import app.json.DateFormatter
import app.runtime.UserCenterConfig
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.util.ktx.bindView
import com.galdetix.env.JalvaVex
import com.syderia.camera.R
import com.syderia.camera.core.func.AppSettings
import com.syderia.camera.core.func.TrialProcessor
import com.syderia.camera.core.route.Router

class TestHelperActivity : ImmersiveActivity(), View.OnClickListener {
    /**
     * Its text follows AppSettings' response-encryption flag; initViews sets it and each toggle
     * rewrites it.
     */
    val mTvResponseEncrypt by bindView<TextView>(R.id.tv_use_aes_status)
    val mTvTrialInfo by bindView<TextView>(R.id.tv_trial_info)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_helper)
        initViews()
    }

    /**
     * Must run after setContentView, because findViewById and the bound views need the inflated
     * layout; each !! throws if its id is missing from that layout.
     */
    fun initViews() {
        mTvResponseEncrypt.text = if (AppSettings.accessor.isResponseEncrypt())
            "返回数据加密（点击切换）" else "返回数据不加密（点击切换）"
        findViewById<View>(R.id.rl_env_switch)!!.setOnClickListener(this)
        findViewById<View>(R.id.rl_account_debug)!!.setOnClickListener(this)
        findViewById<View>(R.id.rl_alipay_debug)!!.setOnClickListener(this)
        findViewById<View>(R.id.rl_web_debug)!!.setOnClickListener(this)
        findViewById<View>(R.id.rl_use_aes)!!.setOnClickListener(this)
        findViewById<View>(R.id.rl_remote_data)!!.setOnClickListener(this)
        findViewById<View>(R.id.rl_device_data)!!.setOnClickListener(this)
        findViewById<View>(R.id.rl_app_info)!!.setOnClickListener(this)

        findViewById<View>(R.id.vg_trial_info)!!.setOnClickListener(this)
        refreshTrialInfo()
    }

    fun refreshTrialInfo() {
        val startTimeMs = TrialProcessor.getTrialStartTime()
        // A start time of zero or below counts as not started; any positive value is formatted as
        // a timestamp.
        val startTimeText = if (startTimeMs <= 0) {
            "未开始"
        } else {
            DateFormatter.format(startTimeMs)
        }
        mTvTrialInfo.text = String.format("试用开始时间：%s（点击清除）", startTimeText)
    }

    override fun onClick(view: View?) {
        // The tap is ignored entirely when ClickUtils reports it as too soon after a previous one.
        if (ClickUtils.isFastClick()) {
            return
        }
        when (view?.id) {
            R.id.rl_env_switch -> {
                // Registration runs on every tap, just before the settings screen opens.
                JalvaVex.register(UserCenterConfig.appName, "scan")
                JalvaVex.openEnvSettings()
            }
            R.id.rl_account_debug -> {
                Router.openActivity("/account/activity/debug")
            }
            R.id.rl_alipay_debug -> {
                Router.openActivity("/alipay/activity/debug")
            }
            R.id.rl_web_debug -> {
                Router.openActivity("/web/activity/debug")
            }
            R.id.rl_use_aes -> {
                val accessor = AppSettings.accessor
                // Flips the stored flag, then reads it again for the label instead of reusing the
                // local negation, so the label shows what the accessor now reports.
                accessor.setResponseEncrypt(!accessor.isResponseEncrypt())
                mTvResponseEncrypt.text =
                    if (accessor.isResponseEncrypt()) "返回数据加密（点击切换）" else "返回数据不加密（点击切换）"
            }
            R.id.rl_remote_data -> {
                startActivity(Intent(this, DataShowActivity::class.java))
            }
            R.id.rl_device_data -> {
                // Both data rows open DeviceDataActivity; only the EXTRA_SHOW_TYPE value chooses
                // device info or app info.
                startActivity(
                    Intent(this, DeviceDataActivity::class.java)
                        .putExtra(DeviceDataActivity.EXTRA_SHOW_TYPE, DeviceDataActivity.TYPE_DEVICE_INFO)
                )
            }
            R.id.rl_app_info -> {
                startActivity(
                    Intent(this, DeviceDataActivity::class.java)
                        .putExtra(DeviceDataActivity.EXTRA_SHOW_TYPE, DeviceDataActivity.TYPE_APP_INFO)
                )
            }
            R.id.vg_trial_info -> {
                // Clears the stored start time, then refreshes so the label shows whatever start
                // time TrialProcessor now reports.
                TrialProcessor.clearTrialStartTime()
                refreshTrialInfo()
            }
        }
    }
}
