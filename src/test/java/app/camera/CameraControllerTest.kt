/*
 * Checks under Robolectric that a camera which fails to open is reported through the controller's
 * error listener rather than thrown to the caller.
 */
package app.camera

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CameraControllerTest {

    @Test
    fun aCameraThatCannotOpenIsReportedNotThrown() {
        val controller = CameraController(RuntimeEnvironment.getApplication())
        // The latch lets the test thread wait for a listener that fires on another thread.
        val reported = CountDownLatch(1)
        var message = ""
        // message is set before countDown, so the read after await sees the listener's value.
        controller.errorListener = {
            message = it
            reported.countDown()
        }
        // This host has no camera, so the open on the camera thread fails.
        controller.open()
        // Five seconds bounds the wait; a false result means the listener never ran.
        assertTrue(reported.await(5, TimeUnit.SECONDS))
        assertEquals("no camera", message)
        controller.release()
    }
}
