package com.lib.video

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.FrameLayout
import com.lib.service_video.IVideoListener
import com.lib.service_video.IVideoService
import com.syderia.camera.core.route.RouteNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoControllerTest {

    @Test
    fun aVideoPlaysPausesAndATapTogglesOnce() {
        val app = RuntimeEnvironment.getApplication()
        RouteNavigator.init(app)
        val path = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(16)) }.path
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(65000, 0))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        val controller = IVideoService.getInstance().createVideo(activity, container)
        var prepared = 0
        var clicks = 0
        controller.setVideoListener(object : IVideoListener {
            override fun onInit() {}
            override fun onVideoPrepared() { prepared++ }
            override fun onVideoError() {}
            override fun onBufferUpdated(progress: Int) {}
            override fun onPlayProgressUpdated(progress: Int) {}
            override fun onClicked() { clicks++ }
        })

        controller.prepare(path)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, prepared)
        assertTrue(controller.isPlaying())
        assertEquals("01:05", controller.getTotalTime())
        controller.pause()
        assertFalse(controller.isPlaying())
        controller.resume()
        assertTrue(controller.isPlaying())

        val view = container.getChildAt(0)
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        assertEquals(1, clicks)
        controller.onDestroy()
    }
}
