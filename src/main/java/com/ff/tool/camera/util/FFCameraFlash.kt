/*
 * The flash modes a caller can choose for the camera preview.
 */
package com.ff.tool.camera.util

/**
 * Flash modes that app.camera.control.CameraController writes into the preview request.
 */
enum class FFCameraFlash {
    FLASH_OFF,
    FLASH_ON,
    FLASH_AUTO,
    FLASH_TORCH,
    FLASH_RED_EYE
}
