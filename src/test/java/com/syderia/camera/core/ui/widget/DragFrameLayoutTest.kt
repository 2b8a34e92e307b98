/*
 * Checks two drag containers by giving synthetic MotionEvents straight to onTouchEvent. The frames
 * are measured with exact specs and laid out at the origin, so their sizes are fixed without a
 * window pass. The watermark frame moves and turns one touchable child, keeps it inside its bounds
 * and reports the child's visible corner. The camera frame moves itself by changing its margins
 * inside its drag target.
 */
package com.syderia.camera.core.ui.widget

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import com.syderia.camera.core.ui.camera.view.DragFrameLayout as CameraDragFrameLayout

/**
 * Dragging the watermark on the home screen (DragFrameLayout2 moves its child), and the camera
 * view's frame that drags itself by its margins.
 */
@RunWith(RobolectricTestRunner::class)
class DragFrameLayoutTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Down time, event time and meta state are all 0, and the coordinates are in the receiving
     * view's own space.
     */
    private fun event(action: Int, x: Float, y: Float) = MotionEvent.obtain(0, 0, action, x, y, 0)

    private fun layOut(view: View, width: Int, height: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
    }

    /**
     * A 300×100 child in a 1000×1000 frame, marked as the touchable child, so touches are tested
     * against it.
     */
    private fun watermarkFrame(): Pair<DragFrameLayout2, View> {
        val frame = DragFrameLayout2(activity)
        val child = FrameLayout(activity)
        frame.addView(child, FrameLayout.LayoutParams(300, 100))
        frame.touchableChild = child
        layOut(frame, 1000, 1000)
        return frame to child
    }

    @Test
    fun theWatermarkIsDraggedInsideTheFrameAndItsVisibleCornerReported() {
        val (frame, child) = watermarkFrame()
        var reported: Pair<Float, Float>? = null
        frame.childPositionChanged = { x, y -> reported = x to y }
        // (50, 50) lies inside the child at (0, 0), so the down is taken.
        assertTrue(frame.onTouchEvent(event(MotionEvent.ACTION_DOWN, 50f, 50f)))
        // The move is +1000 in x and +10 in y: x becomes 0 + 1000, held at 700; y becomes 10.
        frame.onTouchEvent(event(MotionEvent.ACTION_MOVE, 1050f, 60f))
        // 1000 to the right is held at the frame's edge: 1000 - 300.
        assertEquals(700f, child.x)
        assertEquals(700f to 10f, reported)
    }

    @Test
    fun aTurnedWatermarkKeepsItsAngleAndIsHitWhereItIsSeen() {
        val (frame, child) = watermarkFrame()
        frame.animateRotation(90f, true)
        // Idling the main looper for 700 ms lets the rotation animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertEquals(90f, child.rotation)
        assertEquals(90f, frame.childRotation)
        // Turned, the 300×100 child shows as 100×300 around its centre, held inside the frame:
        // its visible corner is (100, 0).
        assertEquals(100f, frame.childX)
        assertEquals(0f, frame.childY)
        // The turned child shows at x 100 to 200 and y 0 to 300. (150, 250) is a hit there, though
        // it falls below the unturned 300×100 box.
        assertTrue(frame.onTouchEvent(event(MotionEvent.ACTION_DOWN, 150f, 250f)))
    }

    @Test
    fun theCameraViewFrameMovesByItsMarginsWithinItsTarget() {
        val parent = ConstraintLayout(activity)
        val frame = CameraDragFrameLayout(activity)
        frame.addView(View(activity))
        parent.addView(frame, ConstraintLayout.LayoutParams(200, 200))
        // The drag target bounds the movement; its size of 1000 minus the frame's 200 gives the
        // 800 limit checked below.
        frame.dragTarget = parent
        activity.setContentView(parent, ViewGroup.LayoutParams(1000, 1000))
        layOut(parent, 1000, 1000)
        // Down at (10, 10) and move to (110, 60) shift the frame by +100 and +50, written to
        // marginStart and topMargin.
        frame.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10f, 10f))
        frame.onTouchEvent(event(MotionEvent.ACTION_MOVE, 110f, 60f))
        val params = frame.layoutParams as ViewGroup.MarginLayoutParams
        assertEquals(100, params.marginStart)
        assertEquals(50, params.topMargin)
        // A move far to the right is held where the frame's right edge meets the target's: 1000 -
        // 200 = 800.
        frame.onTouchEvent(event(MotionEvent.ACTION_MOVE, 2000f, 60f))
        assertEquals(800, (frame.layoutParams as ViewGroup.MarginLayoutParams).marginStart)
    }
}
