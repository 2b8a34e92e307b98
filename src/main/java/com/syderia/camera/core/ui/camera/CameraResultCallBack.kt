/*
 * Delivers a recorded video's path or a captured picture's bitmap.
 */
package com.syderia.camera.core.ui.camera

import android.graphics.Bitmap

interface CameraResultCallBack {
    fun onVideoCallBack(path: String)
    fun onPicCallBack(bitmap: Bitmap)
}
