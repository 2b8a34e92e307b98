/*
 * Turns a zoom level from 0 to 100 into a centered crop of the sensor's active array.
 * loadCharacteristics must succeed first: it stores the active array and the camera's maximum
 * digital zoom and derives a per-level margin. cropRegion then shrinks the array by that margin
 * times the level, so level 100 gives exactly the maximum zoom.
 */
package app.camera.control

import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.text.TextUtils

class DigitalZoom {
    private var maxDigitalZoom = 0f
    private var activeArea: Rect? = null
    private var zoomLevel = 0
    private var zoomAvailable = false
    private var cropMarginX = 0f
    private var cropMarginY = 0f

    val cropRegion: Rect
        get() {
            // Example: a 4000 by 3000 array with maximum zoom 4 has margins 15 and 11.25. Level
            // 100 gives offsets 1500 and 1125, a 1000 by 750 crop.
            val offsetX = (this.cropMarginX * this.zoomLevel).toInt()
            val offsetY = (this.cropMarginY * this.zoomLevel).toInt()
            // Callers check canZoom first, which is true only after a non-null activeArea was
            // stored.
            val activeRect = this.activeArea!!
            return Rect(
                activeRect.left + offsetX,
                activeRect.top + offsetY,
                activeRect.right - offsetX,
                activeRect.bottom - offsetY
            )
        }

    /**
     * Matches one hard-coded brand and model, for which canZoom reports no zoom.
     */
    fun isProblematicDevice(): Boolean {
        return TextUtils.equals("vivo", Build.BRAND) && TextUtils.equals("V1965A", Build.MODEL)
    }

    fun loadCharacteristics(characteristics: CameraCharacteristics) {
        val maxDigitalZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)
        if (maxDigitalZoom == null) {
            return
        }
        this.maxDigitalZoom = maxDigitalZoom
        activeArea = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)
        if (this.maxDigitalZoom <= 0.0f || activeArea == null) {
            this.zoomAvailable = false
            return
        }

        var cropWidth = activeArea!!.width() / this.maxDigitalZoom
        var cropHeight = activeArea!!.height() / this.maxDigitalZoom

        // Half of the width trimmed at full zoom, split over MAX_ZOOM_LEVEL steps.
        this.cropMarginX = (activeArea!!.width() - cropWidth) / MAX_ZOOM_LEVEL / 2
        this.cropMarginY = (activeArea!!.height() - cropHeight) / MAX_ZOOM_LEVEL / 2

        this.zoomAvailable = true
        this.zoomLevel = 0
    }

    fun canZoom(): Boolean {
        if (!this.zoomAvailable) return false
        if (isProblematicDevice()) {
            return false
        }
        return this.zoomAvailable
    }

    /**
     * Held to MIN_ZOOM..MAX_ZOOM_LEVEL, so the crop never turns inside out.
     */
    fun setZoomLevel(zoomLevel: Int) {
        this.zoomLevel = zoomLevel.coerceIn(MIN_ZOOM, MAX_ZOOM_LEVEL)
    }

    fun getZoomLevel(): Int {
        return zoomLevel
    }

    fun stepZoom(zoomIn: Boolean) {
        // Does nothing until a positive maximum and an active array were loaded. Otherwise it
        // steps by ZOOM_STEP and clamps: 98 zooming in becomes 100, and 3 zooming out becomes 0.
        if (maxDigitalZoom <= MIN_ZOOM || activeArea == null) {
            return
        }
        if (zoomIn && zoomLevel <= MAX_ZOOM_LEVEL) {
            if (zoomLevel + ZOOM_STEP < MAX_ZOOM_LEVEL) {
                this.zoomLevel += ZOOM_STEP
            } else {
                this.zoomLevel = MAX_ZOOM_LEVEL
            }
            return
        }

        if(zoomLevel < MIN_ZOOM) return
        if (zoomLevel - ZOOM_STEP > 0) {
            this.zoomLevel -= ZOOM_STEP
        } else {
            this.zoomLevel = MIN_ZOOM
        }
    }

    companion object {
        const val MIN_ZOOM = 0
        const val MAX_ZOOM_LEVEL = 100
        const val ZOOM_STEP = 4
    }
}
