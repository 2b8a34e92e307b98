/*
 * Checks the app's start-up wiring under Robolectric, where the built application is expected to
 * be MainApp. Route services must resolve through ARouter both by interface and by path.
 * AsyncStartup.lock must wait on the same class monitor that the background start-up holds. The
 * legacy prefs migration must leave the old store empty. Each test sets up its own state and needs
 * no server.
 */
package com.syderia.camera.shell

import android.content.Context
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.launcher.ARouter
import com.lib.main_service.IConfigService
import com.lib.main_service.IMainService
import com.syderia.camera.core.route.service.MainServiceImpl
import com.syderia.camera.os.AsyncStartup
import com.syderia.camera.os.MainApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.LegacyPrefsMigrator
import storage.PrivacyFlags
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class StartChainTest {

    @Test
    fun mainAppStartsAndTheRouteServicesAreReachable() {
        assertTrue(RuntimeEnvironment.getApplication() is MainApp)
        // Before the privacy dialog is agreed to, the gated SDKs stay off.
        assertFalse(PrivacyFlags.isPrivacyAgreed())

        val main = ARouter.getInstance().navigation(IMainService::class.java)
        assertTrue(main is MainServiceImpl)
        // The service reached by path must equal the one reached by interface.
        assertEquals(main, ARouter.getInstance().build("/ar/service").navigation())
        assertNotNull(ARouter.getInstance().navigation(IConfigService::class.java))
        val serial = ARouter.getInstance().navigation(SerializationService::class.java)
        // The exact string allows no spaces and no other number form, such as 1.0.
        assertEquals("{\"a\":1}", serial.object2Json(mapOf("a" to 1)))
    }

    @Test
    fun initAppsLockWaitsWhileTheBackgroundStartupHoldsItsLock() {
        val held = CountDownLatch(1)
        val done = CountDownLatch(1)
        // Takes the AsyncStartup class monitor and keeps it until done opens; held tells the test
        // the monitor is taken.
        val startup = Thread { synchronized(AsyncStartup::class.java) { held.countDown(); done.await() } }
        startup.start()
        held.await()
        // AsyncStartup.lock is expected to block on that same monitor.
        val waiter = Thread { AsyncStartup.lock() }
        waiter.start()
        try {
            // If the waiter is still alive after 300 ms, it is taken as blocked.
            waiter.join(300)
            assertTrue(waiter.isAlive)
        } finally {
            // Counted down in finally, so a failed assertion still lets both threads end and the
            // joins below return.
            done.countDown()
        }
        waiter.join()
        startup.join()
    }

    @Test
    fun anOldEmptyAccountIsDroppedAndTheOldPrefsAreCleared() {
        val old = RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        // An empty account_info together with a ticket; commit writes synchronously, and the whole
        // old file, ticket included, is expected to be emptied.
        old.edit().putString("flutter.account_info", "").putString("flutter.ticket", "T7").commit()
        LegacyPrefsMigrator.migrate()
        assertTrue(old.all.isEmpty())
    }
}
