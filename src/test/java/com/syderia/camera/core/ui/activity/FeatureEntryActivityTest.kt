/*
 * Checks how FeatureEntryActivity builds its entry data from its intent. The six string extras
 * fill the fields in order. A featureData JSON extra, added to the same intent, replaces them
 * entirely, so fields missing from the JSON take the data class defaults rather than the extras.
 */
package com.syderia.camera.core.ui.activity

import android.content.Intent
import app.json.JsonUtils
import com.syderia.camera.core.bean.FeatureEntryData
import com.syderia.camera.core.route.RouteNavigator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeatureEntryActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun open(intent: Intent): FeatureEntryActivity {
        RouteNavigator.init(app)
        return Robolectric.buildActivity(FeatureEntryActivity::class.java, intent).create().get()
    }

    @Test
    fun theExtrasBecomeTheEntryDataAndItsJsonWinsOverThem() {
        val intent = Intent(app, FeatureEntryActivity::class.java)
            .putExtra("key_group", "work").putExtra("key_group_name", "工作")
            .putExtra("key_feature_name", "打卡").putExtra("key_type", "dk")
            .putExtra("key_statistics_type", "home").putExtra("tabType", "photo")
        // create() alone runs onCreate, which is enough to read featureEntryData; the page is
        // never started or resumed.
        assertEquals(FeatureEntryData("work", "工作", "打卡", "dk", "home", "photo"), open(intent).featureEntryData)

        val json = JsonUtils.toJson(FeatureEntryData(group = "life", entryName = "记录"))
        val page = open(intent.putExtra("featureData", json))
        assertEquals(FeatureEntryData(group = "life", entryName = "记录"), page.featureEntryData)
        assertEquals("记录", page.getEntryName())
    }
}
