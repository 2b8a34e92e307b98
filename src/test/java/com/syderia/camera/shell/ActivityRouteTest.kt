/*
 * Checks that an activity route string opens its activity: Router is given the path, the main
 * looper is idled so navigation posted there runs, and the next started intent must name
 * DebugWebActivity.
 */
package com.syderia.camera.shell

import android.os.Looper
import com.lib.webbridge.h5.DebugWebActivity
import com.syderia.camera.core.route.Router
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** In a class of its own: ARouter keeps the application of the first test that started it. */
@RunWith(RobolectricTestRunner::class)
class ActivityRouteTest {

    @Test
    fun anActivityRouteOpensItsActivityThroughARouter() {
        Router.openActivity("/web/activity/debug")
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Safe calls turn a missing start into an assertion failure rather than a
        // NullPointerException.
        assertEquals(DebugWebActivity::class.java.name, started?.component?.className)
    }
}
