/*
 * Lets a frame inside a ConstraintLayout be dragged by touch while keeping it within dragTarget's
 * size. A down event records the touch point and starting margins. Each move large enough to count
 * adds its offset from that point to those margins, and moveWithinBounds clamps the result and
 * reassigns layoutParams. Up or cancel clears the touch state.
 */
package com.syderia.camera.core.ui.camera.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.abs

class DragFrameLayout constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    constructor(context: Context) : this(context, null, 0, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    private var touchDownX = 0.0F
    private var touchDownY = 0.0F
    private var lastX = 0.0F
    private var lastY = 0.0F
    private var deltaX = 0.0F
    private var deltaY = 0.0F
    private var startLeftMargin = 0
    private var startTopMargin = 0
    var dragTarget: View? = null
    var draggable = true

    /**
     * [dx] and [dy] are the new margins; at an edge they are pinned to 0 or to target size minus
     * own size (target 1000 wide, frame 200 wide: at most 800).
     */
    private fun moveWithinBounds(dx: Int, dy: Int) {
        // This cast requires the parent to be a ConstraintLayout; any other parent type throws
        // ClassCastException here.
        val layoutParams = layoutParams as ConstraintLayout.LayoutParams
        when {
            // The far-edge check runs first, so it decides the margin whenever both it and the
            // zero check match.
            dx + width >= dragTarget!!.width -> {
                layoutParams.marginStart = (dragTarget!!.width - width)
            }

            dx <= 0 -> {
                layoutParams.marginStart = 0
            }

            else -> layoutParams.marginStart = dx
        }
        when {
            dy + height >= dragTarget!!.height -> {
                layoutParams.topMargin = (dragTarget!!.height - height)
            }

            dy <= 0 -> {
                layoutParams.topMargin = (0)
            }

            else -> layoutParams.topMargin = dy
        }
        // Reassigning layoutParams makes the view lay out again at the new margins.
        this.layoutParams = layoutParams
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Dragging is skipped, and FrameLayout gets the event, when there is no target, no child,
        // no measured size, no event, or draggable is false.
        if (null == dragTarget || childCount == 0 || width == 0 || height == 0 || event == null || !draggable) {
            return super.onTouchEvent(event)
        }
        when {
            event.action == MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                deltaY = 0.0F
                deltaX = deltaY
                startLeftMargin = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
                startTopMargin = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            }

            event.action == MotionEvent.ACTION_MOVE -> {
                // A move is applied only once the x plus y distance from the last applied position
                // reaches 8 px. From (100,100), an event at (103,104) sums to 7 and is passed on
                // unhandled.
                if (abs(event.x - lastX) + abs(event.y - lastY) < 8.0F) {
                    return super.onTouchEvent(event)
                }
                // Offsets are measured from the down point rather than from the last move, so
                // movement from skipped small events is not lost.
                deltaX = event.x - touchDownX
                deltaY = event.y - touchDownY
                moveWithinBounds(
                    startLeftMargin + deltaX.toInt(),
                    startTopMargin + deltaY.toInt(),
                )
                lastX = event.x
                lastY = event.y
                return true
            }

            event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL -> {
                touchDownX = 0.0F
                touchDownY = 0.0F
                deltaY = 0.0F
                deltaX = deltaY
            }
        }
        return super.onTouchEvent(event)
    }

}
