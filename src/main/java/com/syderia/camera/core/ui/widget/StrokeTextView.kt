/*
 * Draws outlined text by keeping a second TextView, never added to a view tree, that is built from
 * the same constructor arguments. It is given a black stroke paint and drawn beneath this view's
 * own text. Text, one-argument text size, layout params, layout bounds and measure specs are
 * passed on to it in the matching overrides, and gravity is copied on each draw. No other setters
 * are forwarded.
 */
package com.syderia.camera.core.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import app.json.ScreenUtils

class StrokeTextView : TextView {

    private var strokeText: TextView

    /**
     * A stroke straddles each glyph edge, and the fill is drawn over it afterwards, so only about
     * the outer half of this width stays visible.
     */
    private val strokeWidth = ScreenUtils.dpToPx(1.5F)
    private val strokeColor = Color.BLACK

    constructor(context: Context?) : super(context) {
        strokeText = TextView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        strokeText = TextView(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        strokeText = TextView(context, attrs, defStyleAttr)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        strokeText = TextView(context, attrs, defStyleAttr, defStyleRes)
    }

    private fun applyStrokePaint() {
        val paint: TextPaint = strokeText.paint
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
        strokeText.setTextColor(strokeColor)
        strokeText.gravity = gravity
    }

    override fun onDraw(canvas: Canvas) {
        applyStrokePaint()
        // A new text of the same size is only redrawn, with no measure, so it reaches the outline here.
        if (strokeText.text != text) {
            strokeText.text = text
        }
        strokeText.draw(canvas)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Gets the same box as this view, so both copies wrap their text at the same width.
        strokeText.layout(left, top, right, bottom)
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Text is copied to the outline here, during measure, and in onDraw.
        if (strokeText.text==null || strokeText.text != text) {
            strokeText.text = text
            // A text change found during measure schedules a redraw, so the outline shows it.
            postInvalidate()
        }
        strokeText.measure(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        strokeText.layoutParams = params
        super.setLayoutParams(params)
    }

    /**
     * Only this overload is mirrored; calling setTextSize with a unit goes straight to TextView
     * and leaves the outline at its old size.
     */
    override fun setTextSize(size: Float) {
        super.setTextSize(size)
        strokeText.textSize = size
    }
}
