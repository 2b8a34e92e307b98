/*
 * Draws like ShadowLayout but catches any Throwable thrown while the children are drawn. It prints
 * the stack trace instead of passing the error to the caller, and whatever was left to draw in
 * that pass is skipped.
 */
package com.syderia.camera.core.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.util.AttributeSet
import androidx.annotation.RequiresApi
import com.lihang.ShadowLayout

class SafeShadowLayout : ShadowLayout{
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?) : super(context)

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun dispatchDraw(canvas: Canvas) {
        try {
            super.dispatchDraw(canvas)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
