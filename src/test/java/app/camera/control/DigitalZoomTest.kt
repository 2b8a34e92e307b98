/*
 * Drives DigitalZoom with fake camera characteristics over a 4000x3000 active array. Zooming in
 * shrinks the crop toward the array's centre down to the maximum level, and zooming out returns to
 * the minimum. Without the max-zoom key, the zoom stays disabled.
 */
package app.camera.control

import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class DigitalZoomTest {

    /**
     * Builds characteristics through Robolectric's shadow. A null maxZoom leaves the max digital
     * zoom key unset, while the active array is always set.
     */
    private fun characteristics(maxZoom: Float?): CameraCharacteristics {
        val c = ShadowCameraCharacteristics.newCameraCharacteristics()
        val shadow = Shadow.extract<ShadowCameraCharacteristics>(c)
        if (maxZoom != null) shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, maxZoom)
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 4000, 3000))
        return c
    }

    @Test
    fun zoomingInCropsTheActiveArrayDownToTheMaximum() {
        val zoom = DigitalZoom()
        zoom.loadCharacteristics(characteristics(4f))
        assertTrue(zoom.canZoom())
        assertEquals(Rect(0, 0, 4000, 3000), zoom.cropRegion)
        // Thirty steps each way push the level to each end; the asserts then show it stops at
        // MAX_ZOOM_LEVEL and at MIN_ZOOM.
        repeat(30) { zoom.stepZoom(true) }
        assertEquals(DigitalZoom.MAX_ZOOM_LEVEL, zoom.getZoomLevel())
        // The crop is the array scaled by 1/4 about its centre, matching the maximum of 4: width
        // 1000 from 1500 to 2500, height 750 from 1125 to 1875.
        assertEquals(Rect(1500, 1125, 2500, 1875), zoom.cropRegion)
        repeat(30) { zoom.stepZoom(false) }
        assertEquals(DigitalZoom.MIN_ZOOM, zoom.getZoomLevel())
        // A level past the maximum is held there, so the crop does not turn inside out.
        zoom.setZoomLevel(150)
        assertEquals(Rect(1500, 1125, 2500, 1875), zoom.cropRegion)
    }

    @Test
    fun noZoomWithoutTheMaximumZoomKey() {
        val zoom = DigitalZoom()
        zoom.loadCharacteristics(characteristics(null))
        assertFalse(zoom.canZoom())
        zoom.stepZoom(true)
        // When canZoom is false, stepZoom leaves the level at 0.
        assertEquals(0, zoom.getZoomLevel())
    }
}
