package com.syderia.camera.core.ui.activity

import com.ff.tool.camera.FFCameraView
import com.syderia.camera.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TestCameraActivityTest {

    @Test
    fun thePageOpensWithItsCameraView() {
        val page = Robolectric.buildActivity(TestCameraActivity::class.java).setup().get()
        assertNotNull(page.findViewById<FFCameraView>(R.id.ff_cameraView))
    }
}
