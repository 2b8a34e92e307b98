/*
 * Opens the test activity's camera view and also builds the view alone with a CameraRecorder. The
 * camera controller's private fields are then read by reflection and polled, because the flash and
 * lens changes land asynchronously.
 */
package com.ff.tool.camera

import android.widget.TextView
import app.camera.CameraController
import com.ff.tool.camera.listener.CameraHandleListener
import com.syderia.camera.R
import com.syderia.camera.core.ui.activity.TestCameraActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import renderer.CameraRecorder
import android.hardware.camera2.CameraCharacteristics

/**
 * The camera view on this host: GL and the camera draw nothing, but the view is in place and the
 * recorder's flash and switch calls reach its camera.
 */
@RunWith(RobolectricTestRunner::class)
class FFCameraViewTest {

    /**
     * A do-nothing listener: these tests never capture or record, and it only fills
     * CameraRecorder's constructor.
     */
    private val listener = object : CameraHandleListener {
        override fun onCaptureCompleted(path: String, controller: CameraController?) {}
        override fun onCaptureError(errorMsg: String, controller: CameraController?) {}
        override fun onRecordCompleted(path: String, controller: CameraController?) {}
        override fun onRecordError(errorMsg: String, controller: CameraController?) {}
    }

    /**
     * Reads a private field by name through reflection. It throws if the field is renamed, so
     * these names must track the class.
     */
    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).also { it.isAccessible = true }.get(owner)

    /**
     * Polls every 20 ms for up to 5 seconds, then checks once more so that a late success still
     * counts.
     */
    private fun waitFor(check: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(20)
        return check()
    }

    @Test
    fun theTestPageOpensWithTheCameraViewAndStartsTheCameraOnTap() {
        val controller = Robolectric.buildActivity(TestCameraActivity::class.java).setup()
        val view = controller.get().findViewById<FFCameraView>(R.id.ff_cameraView)
        assertNotNull(view)
        // Only the click and a full pause, stop and destroy run; the test passes if none of them
        // throws.
        controller.get().findViewById<TextView>(R.id.tv_open)!!.performClick()
        controller.pause().stop().destroy()
    }

    @Test
    fun flashAndSwitchFromTheRecorderReachTheCamera() {
        val view = FFCameraView(RuntimeEnvironment.getApplication())
        val recorder = CameraRecorder(listener)
        view.setCameraHandle(recorder)
        val camera = recorder.cameraController!!
        // Fully qualified, because the import binds CameraController to
        // app.camera.CameraController.
        val request = field(camera, "requestController") as app.camera.control.CameraController
        // The home screen's flash icon, once selected, sends false: the torch goes on.
        recorder.setFlashOff(false)
        assertTrue(waitFor { !request.isFlashOff() })
        recorder.setFlashOff(true)
        assertTrue(waitFor { request.isFlashOff() })
        recorder.switchCamera()
        // The switch is seen through the private lensFacing field reaching LENS_FACING_FRONT.
        assertTrue(waitFor { field(camera, "lensFacing") == CameraCharacteristics.LENS_FACING_FRONT })
        view.stopRender()
    }
}
