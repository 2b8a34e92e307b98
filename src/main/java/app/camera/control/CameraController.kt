/*
 * Holds the preview's flash, autofocus and zoom choices and writes them into a camera2 capture
 * request builder. updateCharacteristics must run first for each camera: it decides whether
 * continuous autofocus is allowed and gives the DigitalZoom its sensor geometry. Until then,
 * autofocus is written as off and no crop region is set. Zoom calls go straight to the
 * DigitalZoom, and applyToRequest reads its crop region, so a zoom change reaches the camera only
 * when the request is rebuilt.
 */
package app.camera.control

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import com.ff.tool.camera.util.FFCameraFlash

class CameraController {
    private var flashMode: FFCameraFlash = FFCameraFlash.FLASH_OFF
    private val zoomController = DigitalZoom()
    private var autoFocusEnabled = true
    private var afSupported = false
    private var enabled = true

    fun adjustZoom(zoomIn: Boolean) {
        zoomController.stepZoom(zoomIn)
    }


    /**
     * Only switches between off and torch, so this setter never picks the on, auto or red-eye
     * modes: true gives FLASH_OFF and false gives FLASH_TORCH.
     */
    fun setFlashOff(flashOff: Boolean) {
        if (flashOff) {
            flashMode = FFCameraFlash.FLASH_OFF
        } else {
            flashMode = FFCameraFlash.FLASH_TORCH
        }
    }

    /**
     * A null builder is ignored. Autofocus and flash keys are written on every call. The crop
     * region is written only while zoom is possible, so otherwise any crop already in the builder
     * stays.
     */
    fun applyToRequest(previewRequestBuilder: CaptureRequest.Builder?) {
        if (previewRequestBuilder == null) {
            return
        }

        applyAfMode(previewRequestBuilder)

        applyFlashMode(previewRequestBuilder)

        applyCropRegion(previewRequestBuilder)
    }

    private fun applyFlashMode(
        previewRequestBuilder: CaptureRequest.Builder
    ) {
        when (this.flashMode) {
            // With the AE flash modes, auto-exposure fires the flash, so FLASH_MODE is set to off
            // rather than left at an earlier torch value.
            FFCameraFlash.FLASH_ON -> {
                previewRequestBuilder.set(
                    CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH
                )
                previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
            }

            FFCameraFlash.FLASH_AUTO -> {
                previewRequestBuilder.set(
                    CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
                )
                previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
            }

            FFCameraFlash.FLASH_OFF -> {
                previewRequestBuilder.set(
                    CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_ON
                )
                previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
            }

            // Torch uses plain AE_MODE_ON so that FLASH_MODE takes effect and keeps the light on.
            FFCameraFlash.FLASH_TORCH -> {
                previewRequestBuilder.set(
                    CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_ON
                )
                previewRequestBuilder.set(
                    CaptureRequest.FLASH_MODE,
                    CaptureRequest.FLASH_MODE_TORCH
                )
            }

            FFCameraFlash.FLASH_RED_EYE -> {
                previewRequestBuilder.set(
                    CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE
                )
                previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
            }

            else -> {}
        }
    }

    /**
     * Before updateCharacteristics has run, afSupported is false, so AF is written as off.
     */
    private fun applyAfMode(previewRequestBuilder: CaptureRequest.Builder) {
        if (autoFocusEnabled && afSupported) {
            previewRequestBuilder.set(
                CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
            )
        } else {
            previewRequestBuilder.set(
                CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_OFF
            )
        }
    }

    private fun applyCropRegion(previewRequestBuilder: CaptureRequest.Builder) {
        if (zoomController.canZoom()) {
            previewRequestBuilder.set(
                CaptureRequest.SCALER_CROP_REGION,
                zoomController.cropRegion
            )
        }
    }

    /**
     * On a usable zoom, loading new characteristics also resets the zoom level to 0.
     */
    fun updateCharacteristics(characteristics: CameraCharacteristics) {
        afSupported = supportsAutoFocus(characteristics)
        zoomController.loadCharacteristics(characteristics)
    }

    fun getZoomLevel(): Int {
        return zoomController.getZoomLevel()
    }

    fun isFlashOff(): Boolean {
        return flashMode == FFCameraFlash.FLASH_OFF}

    fun isEnabled(): Boolean {
        return enabled
    }

    fun setZoom(progress: Int) {
        zoomController.setZoomLevel(progress)
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * An absent or empty list gives false, [OFF] gives false, and [OFF, AUTO] gives true.
     */
    private fun supportsAutoFocus(characteristics: CameraCharacteristics): Boolean {
        val afModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)
        return afModes != null && afModes.size != 0 && (afModes.size != 1 || afModes[0] != CameraCharacteristics.CONTROL_AF_MODE_OFF)
    }

    /**
     * Toggles enabled on each call; isEnabled returns the result.
     */
    fun toggleEnabled(){
        enabled = !enabled
    }
}
