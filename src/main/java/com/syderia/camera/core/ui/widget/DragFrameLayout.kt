/*
 * Lets the user drag this layout inside its parent. Any movement after a down makes
 * onInterceptTouchEvent take the gesture from the children, and onTouchEvent then moves the view.
 * Both methods share downRawX and downRawY, so the first move is measured from the down that the
 * intercept recorded. Screen coordinates are used because they stay put while the view itself
 * moves, and each move is clamped to the parent size cached by updateParentSize.
 */
package com.syderia.camera.core.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.sqrt

/**
 * 拖动的 FrameLayout。
 *
 */
class DragFrameLayout : FrameLayout {

    private var downRawX = 0f
    private var downRawY = 0f
    private var deltaX = 0f
    private var deltaY = 0f
    private var parentHeight = 0
    private var parentWidth = 0
    private var parentView: ViewGroup? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    )

    /**
     * The parent must be a ViewGroup, because any other parent type fails the cast.
     */
    private fun updateParentSize() {
        if (parent != null) {
            parentView = parent as ViewGroup
            parentHeight = parentView?.height ?: 0
            parentWidth = if (parentView != null) parentView!!.width else 0
        }
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateParentSize()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val action = ev?.action
        if (null == ev || null == action) {
            return false
        }
        return when (action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = ev.rawX
                downRawY = ev.rawY
                updateParentSize()
                false
            }
            MotionEvent.ACTION_MOVE -> {
                deltaX = ev.rawX - downRawX
                deltaY = ev.rawY - downRawY
                // Even a fraction of a pixel counts here, so once the finger moves at all the
                // children lose the gesture.
                deltaX != 0f || deltaY != 0f
            }
            else -> {
                false
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val move_x = event.rawX
        val move_y = event.rawY
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
                downRawX = move_x
                downRawY = move_y
            }
            MotionEvent.ACTION_MOVE -> {
                // The cached sizes are whole pixels, so both must be at least one; until a size is
                // cached, moves are ignored.
                if (0.2 < parentHeight && 0.2 < parentWidth) {
                    deltaX = move_x - downRawX
                    deltaY = move_y - downRawY
                    val distance = sqrt((deltaX * deltaX + deltaY * deltaY).toDouble())
                    val delta = (distance).toInt()
                    // The distance is truncated, so steps under a pixel leave downRawX and
                    // downRawY unchanged and add up. For example, two moves of 0.6 px give 0.6,
                    // which is ignored, and then 1.2, which is applied.
                    if (0 != delta) {
                        var new_x = x + deltaX
                        var new_y = y + deltaY
                        if (new_x < 0) {
                            new_x = 0f
                        } else if (new_x + width > parentWidth) {
                            new_x = (parentWidth - width).toFloat()
                        }
                        if (new_y < 0) {
                            new_y = 0f
                        } else if (new_y + height > parentHeight) {
                            new_y = (parentHeight - height).toFloat()
                        }
                        x = new_x
                        y = new_y
                        downRawX = move_x
                        downRawY = move_y
                    }

                }
            }
        }
        // Every event is consumed, so the rest of the gesture keeps coming here.
        return true
    }
}
