/*
 * Drives ClockView on Robolectric's paused main looper. start() must show 00:00:00 on the timer
 * text at once. A tick after more than a real second must show 00:00:01 and pass at least 1000 ms
 * to timerListener. After stop(), no further ticks may reach the listener.
 */
package com.syderia.camera.core.ui.camera.view

import android.os.Looper
import android.widget.TextView
import com.syderia.camera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ClockViewTest {

    @Test
    fun theRecordingClockShowsTheElapsedTimeUntilStopped() {
        val clock = ClockView(RuntimeEnvironment.getApplication())
        val text = clock.findViewById<TextView>(R.id.tv_video_record_timer)!!
        val ticks = mutableListOf<Long>()
        // Every tick's value is recorded, so the test can check the reported milliseconds and
        // count ticks before and after stop.
        clock.timerListener = { ticks.add(it) }
        clock.start()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("00:00:00", text.text.toString())
        // The clock reads the wall clock, so a real second passes before the next tick.
        Thread.sleep(1100)
        // A further second of looper time lets the posted tick run once both the real clock and
        // the looper clock are past one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("00:00:01", text.text.toString())
        assertTrue(ticks.last() >= 1000)
        clock.stop()
        // The count is taken at stop. Three more seconds of looper time would add to it if the
        // clock kept ticking.
        val count = ticks.size
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(count, ticks.size)
    }
}
