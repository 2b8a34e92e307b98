package com.lib.base.imageloader

import android.graphics.drawable.Drawable

/**
 * Told whether an image load produced a drawable.
 */
interface ImageLoadListener {
    fun onLoadSuccess(drawable: Drawable?)

    fun onLoadFail()
}
