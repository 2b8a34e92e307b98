/*
 * Lets the user drag one chosen child, touchableChild, inside this layout and reports where its
 * visible box sits. A down inside childBounds, or any movement that onInterceptTouchEvent takes
 * from the children, leads to dragChild. dragChild moves the child by the step since the last
 * touch, clamps it to layoutWidth and layoutHeight, and calls updateChildState to fire
 * childPositionChanged. The rotated flag changes only when a rotation animation ends; it switches
 * clamping, the reported position and the hit bounds to a box with width and height swapped about
 * the same centre. Clamping depends on the layout size that onLayout caches.
 */
package com.syderia.camera.core.ui.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

class DragFrameLayout2 : FrameLayout {
    private var layoutWidth = 0
    private var layoutHeight = 0
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var deltaX = 0f
    private var deltaY = 0f
    /**
     * Hit area of touchableChild in this layout's coordinates; a down outside it is not claimed.
     */
    private val childBounds = RectF()
    var touchableChild: View? = null

    /**
     * 底部水印   真实位置
     */
    var childX = 0f
        private set
    var childY = 0f
        private set
    /**
     * Set only by animateRotation from its argument, not worked out from the angle, so the caller
     * decides which angles count as turned.
     */
    private var rotated = false
    var childRotation = 0f
        private set

    var childPositionChanged: ((Float, Float) -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    )

    /**
     * Uses this layout's own coordinates, which stay fixed while the child moves; any movement
     * after a down takes the gesture from the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val action = ev?.action
        if (null == ev || null == action) {
            return false
        }
        return when (action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = ev.x
                lastTouchY = ev.y
                false
            }
            MotionEvent.ACTION_MOVE -> {
                deltaX = ev.x - lastTouchX
                deltaY = ev.y - lastTouchY
                deltaX != 0f || deltaY != 0f
            }
            else -> {
                false
            }
        }
    }

    // 当 Layout 尺寸大小发生变化时
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Hit bounds are refreshed after layout, after a turn and on up or cancel, never during a drag.
        touchableChild?.let {
            updateChildBounds(it)
        }
        layoutWidth = width
        layoutHeight = height
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Store the initial touch location
                lastTouchX = ev.x
                lastTouchY = ev.y
                // On a down the step is zero, so the child stays where it is, but
                // childPositionChanged still fires.
                dragChild(ev)
                // Only a down on the child is claimed. Anywhere else the result comes from
                // super.onTouchEvent, and if that returns false no further events of this gesture
                // arrive here.
                if (containsPoint(ev.x, ev.y)) {
                    return true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                dragChild(ev)
                return true
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Update the last touch location
                lastTouchX = ev.x
                lastTouchY = ev.y
                // Update the child bounds once the drag finishes
                touchableChild?.let {
                    updateChildBounds(it)
                }
            }
        }
        return super.onTouchEvent(ev)
    }

    private fun containsPoint(x: Float, y: Float): Boolean {
        return touchableChild != null && childBounds.contains(x, y)
    }

    private fun clampX(preX: Float, child: View): Float {
        return if (rotated) {
            // 真实布局（layout的真实位置）
            val realLeft = -(child.width - child.height) / 2

            // 真实布局x轴最大值
            val realMaxX = layoutWidth + realLeft - child.height

            // 真实布局x轴最小值
            val realMinX: Float = realLeft.toFloat()
            // Example for a turned 300×100 child: realLeft is -100, so x runs from -100 to
            // layoutWidth - 200. This keeps the 100 px wide visible box, whose left edge is x +
            // 100, inside the layout.
            if (preX < realMinX) realMinX else if (preX > realMaxX) realMaxX.toFloat() else preX
        } else {
            val maxX = layoutWidth - child.width
            if (preX < 0) 0f else if (preX > maxX) maxX.toFloat() else preX
        }
    }

    private fun clampY(preY: Float, child: View): Float {
        return if (rotated) {
            val realTop = (child.width - child.height) / 2
            // 真实布局y轴最大值
            val realMaxY = layoutHeight + realTop - child.width
            // 真实布局y轴最小值
            val realMinY: Float = realTop.toFloat()
            // For the same 300×100 child, y runs from 100 to layoutHeight - 200. This keeps the
            // 300 px tall visible box, whose top is y - 100, inside the layout.
            if (preY < realMinY) realMinY else if (preY > realMaxY) realMaxY.toFloat() else preY
        } else {
            val maxY = layoutHeight - child.height
            if (preY < 0) 0f else if (preY > maxY) maxY.toFloat() else preY
        }
    }

    /**
     * 根据子view布局位置改变
     */
    fun clampChildToBounds() {
        // Re-clamps wherever the child currently is, for example after other code moved it, and
        // reports the result; it leaves childBounds as it was.
        val child = touchableChild ?: return
        val preX = child.x
        val preY = child.y
        child.x = clampX(preX, child)
        child.y = clampY(preY, child)
        // 更新底部水印真实位置
        updateChildState()
    }

    /**
     * 底部水印做动画，这里只修改 rotation 旋转角度
     */
    fun animateRotation(targetRotation: Float = 0f, rotated: Boolean) {
        val child = touchableChild ?: return
        val preRotation = childRotation
        // An equal target returns before anything happens, so a different rotated argument passed
        // with it is also ignored.
        if (preRotation == targetRotation) {
            return
        }
        val animator = ObjectAnimator.ofFloat(child, "rotation", preRotation, targetRotation)
        animator.duration = 600
        animator.addUpdateListener {
            val newAngle = it.getAnimatedValue("rotation")
            if (newAngle != null) {
                child.rotation = newAngle as Float
            }
        }
        // == 发生变化后 ==
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Clamping, reporting and hit bounds are redone only when the flag actually flips.
                if (this@DragFrameLayout2.rotated != rotated) {
                    this@DragFrameLayout2.rotated = rotated
                    // 进行边缘修复
                    val preX = child.x
                    val preY = child.y
                    child.x = clampX(preX, child)
                    child.y = clampY(preY, child)
                    // 更新底部水印真实位置
                    updateChildState()
                    updateChildBounds(child)
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
        // Stored as soon as the animation starts, so a call made during the 600 ms compares
        // against and animates from this target, not from the angle on screen.
        childRotation = targetRotation
    }

    /**
     * 这里只进行平移，不进行旋转
     * @param event MotionEvent
     */
    private fun dragChild(event: MotionEvent) {
        val child = touchableChild ?: return

        deltaX = event.x - lastTouchX
        deltaY = event.y - lastTouchY

        var newX = child.x + deltaX
        var newY = child.y + deltaY

        // 进行边缘修复
        newX = clampX(newX, child)
        newY = clampY(newY, child)
        child.x = newX
        child.y = newY

        // Saved after clamping, so finger travel past an edge is dropped, and the child follows
        // again as soon as the finger turns back.
        lastTouchX = event.x
        lastTouchY = event.y

        // 位置大小发生变化
        updateChildState()
    }

    private fun updateChildState() {
        val child = touchableChild ?: return
        if (rotated) {
            // Integer division: a 300×100 child at x 0, y 100 reports 100, 0, the top-left of its
            // turned box. An odd width difference loses half a pixel.
            childX = child.x + (child.width - child.height) / 2
            childY = child.y - (child.width - child.height) / 2
        } else {
            childX = child.x
            childY = child.y
        }

        childPositionChanged?.invoke(childX, childY)
    }

    private fun updateChildBounds(child: View) {
        val left = child.x
        val top = child.y
        if (rotated) {
            // The visible box is h×w around the same centre, as in updateChildState.
            val shift = (child.width - child.height) / 2
            childBounds.set(left + shift, top - shift, left + shift + child.height, top - shift + child.width)
        } else {
            val right = left + child.width
            val bottom = top + child.height
            // Kotlin's indexed-set operator calls RectF.set with left, top, right and bottom.
            childBounds[left, top, right] = bottom
        }
    }

}
