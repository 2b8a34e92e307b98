/*
 * Starts a local stub server and points the app's environment at it. It then initialises the
 * statistics service and waits for exactly one activation request carrying the common query
 * parameters.
 */
package com.lib.statistics

import android.os.Looper
import android.provider.Settings
import app.analytics.Analytics
import app.remote.EnvConfig
import backend.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The activation loop runs once per process, so it has a class (and a JVM) of its own. */
@RunWith(RobolectricTestRunner::class)
class ActivationReportTest {

    @Test
    fun theServicesInitReportsTheActivationToTheServer() {
        val app = RuntimeEnvironment.getApplication()
        val server = StubServer().start()
        try {
            // Set before init, so the activation request goes to the stub server.
            EnvConfig.setProjectEnv(server.baseUrl)
            // The statistics SDK makes its uid from the device's id, which a device always has.
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
            Analytics.getStatisticsService().init(app)
            // Up to 250 rounds of idling the main looper and sleeping 20 ms, about five seconds in
            // all. Once an activation has arrived, the remaining rounds do nothing.
            repeat(250) {
                if (server.activations.isNotEmpty()) return@repeat
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // Exactly one request must arrive, so the activation is sent once and not on every
            // round.
            assertEquals(1, server.activations.size)
            // It carries the app's common query, as every request does.
            assertTrue(listOf("diu=", "nouid=", "channel=").all { server.activations[0].contains(it) })
        } finally {
            // finally stops the server even when an assert fails.
            server.stop()
        }
    }
}
