/*
 * Base activity for feature entry screens. It blocks screenshots, locks portrait orientation and
 * lets ARouter inject the routed extras into the Autowired fields. It then builds
 * featureEntryData, from the featureData JSON string when that is non-empty, otherwise from the
 * separate group, name, type and tab fields. getEntryName reads entryName from that object and
 * falls back to an empty string.
 */
package com.syderia.camera.core.ui.activity

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.WindowManager
import app.json.JsonUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.lib.base.actiivty.ImmersiveActivity
import com.syderia.camera.core.bean.FeatureEntryData
import com.alibaba.android.arouter.launcher.ARouter

/**
 * description: 功能入口.
 */
open class FeatureEntryActivity : ImmersiveActivity() {

    @Autowired(name = "key_group")
    @JvmField
    var group: String? = null

    @Autowired(name = "key_group_name")
    @JvmField
    var groupName: String? = null

    @Autowired(name = "key_feature_name")
    @JvmField
    var featureName: String? = null

    @Autowired(name = "key_statistics_type")
    @JvmField
    var statisticsType: String? = null

    @Autowired(name = "key_type")
    @JvmField
    var type: String? = null

    @Autowired(name = "tabType")
    @JvmField
    var tabType: String? = null

    /**
     * Assigned only in onCreate, so it is null before then and read-only from outside.
     */
    var featureEntryData: FeatureEntryData? = null
        private set

    // json 序列化数据
    @Autowired(name = "featureData")
    @JvmField
    var featureData: String? = null


    public override fun onCreate(savedInstanceState: Bundle?) {
        //禁止截屏
        window?.run {
            // FLAG_SECURE is set on the window before super.onCreate. It blocks screenshots and
            // display on non-secure screens.
            this.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        super.onCreate(savedInstanceState)
        requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        ARouter.getInstance().inject(this)
        val featureData = featureData
        // When JSON is present it wins, and the separate injected fields are ignored.
        if (featureData.isNullOrEmpty()) {
            featureEntryData =
                FeatureEntryData(group, groupName, featureName, type, statisticsType, tabType)
        } else {
            this.featureEntryData =
                JsonUtils.fromJsonOrThrow(featureData, FeatureEntryData::class.java)
        }
    }

    fun getEntryName(): String {
        // Returns "" both when featureEntryData is null and when its entryName is null.
        return featureEntryData?.entryName ?: kotlin.run {
            return@run ""
        }
    }
}
