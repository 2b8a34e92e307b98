/*
 * Picks a preview output size from the camera's SurfaceTexture sizes that has the target's aspect
 * ratio and is closest to it in width. The sizes and the target can be given in either order,
 * because each setter reruns the choice and it does nothing until both are present. A change in
 * the chosen size sets a flag that stays set until clearSizeChanged.
 */
package app.camera.control

import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.util.Size
import kotlin.math.abs

class PreviewSizeSelector {
    private val sizes = ArrayList<CameraSize>()
    private var targetWidth = 0
    private var targetHeight = 0
    private var selectedWidth = 0
    private var selectedHeight = 0
    private var sizeChanged = false

    fun selectBestSize() {
        if (targetWidth == 0 || targetHeight == 0 || sizes.size == 0) {
            return
        }
        var lastDelta: Int
        var selectedSize: Size? = null
        val ratio = targetWidth.toFloat() / targetHeight
        lastDelta = 10000000
        for (size in sizes) {
            if (size == null || size.height <= 0 || size.width <= 0) {
                continue
            }
            // Only sizes within 0.01 of the target ratio count. The first match is taken, a later
            // match replaces it only with a smaller width gap, and the scan stops once the gap is
            // 5 or less.
            if (abs((size.width.toFloat() / size.height) - ratio) < 0.01f) {
                if (selectedSize == null) {
                    selectedSize = Size(size.width, size.height)
                    lastDelta = abs(targetWidth - size.width)
                    if (lastDelta > 5) {
                        continue
                    }
                    break
                }
                // With a 1920 by 1080 target, 4000 by 3000 is skipped, 1280 by 720 is taken with
                // gap 640, and 1920 by 1080 replaces it with gap 0 and ends the scan.
                val delta = abs(targetWidth - size.width)
                if (delta < lastDelta) {
                    selectedSize = Size(size.width, size.height)
                    lastDelta = delta
                    if (lastDelta > 5) {
                        continue
                    }
                    break
                }
            }
        }
        // If no size matches, the previous choice and flag are kept.
        if (selectedSize != null) {
            if (selectedWidth != selectedSize.width || selectedHeight != selectedSize.height) {
                sizeChanged = true
            }
            selectedWidth = selectedSize.width
            selectedHeight = selectedSize.height
        }
    }

    fun getSelectedHeight(): Int {
        return selectedHeight
    }

    fun getSelectedWidth(): Int {
        return selectedWidth
    }

    fun loadSizes(characteristics: CameraCharacteristics) {
        sizes.clear()
        val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
        if (map == null) {
            return
        }
        val sizeArray = map.getOutputSizes(SurfaceTexture::class.java)
        if (sizeArray != null && sizeArray.size != 0) {
            for (size in sizeArray) {
                sizes.add(CameraSize(size.width, size.height))
            }
        }
        selectBestSize()
    }

    fun setTargetSize(width: Int, height: Int) {
        targetWidth = width
        targetHeight = height
        selectBestSize()
    }

    fun hasSizeChanged(): Boolean {
        return sizeChanged
    }

    fun clearSizeChanged() {
        sizeChanged = false
    }
}
