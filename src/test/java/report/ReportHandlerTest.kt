/*
 * Checks that ReportHandler.requestReport reports a paid order to the StubServer. setUp gives
 * RuntimeContext, KeyValueStore and RouteNavigator the Robolectric application, then starts the
 * server and points EnvConfig at it. The test signs a user in by giving the server and the client
 * the same ticket, records a payment, and polls until the server marks the order as reported.
 */
package report

import android.os.Looper
import app.json.KeyValueStore
import app.remote.EnvConfig
import app.runtime.RuntimeContext
import backend.StubServer
import com.lib.account.AccountPrefs
import com.syderia.camera.core.route.RouteNavigator
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReportHandlerTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        RuntimeContext.application = app
        KeyValueStore.init(app)
        RouteNavigator.init(app)
        server = StubServer().start()
        EnvConfig.setProjectEnv(server.baseUrl)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aPaidOrderIsReportedAndMarkedOnTheServer() {
        // The same ticket is set on the server's user and in AccountPrefs, because the stub finds
        // the signed-in user by comparing the Scan-Ticket header with User.ticket.
        val user = server.addUser("13800000009", "pw", "小周").apply { ticket = "T-report" }
        AccountPrefs.putString(AccountPrefs.KEY_TICKET, "T-report")
        // pay makes the user VIP and adds an unreported order, which /app/order/needReport then
        // lists for this user.
        val order = server.pay(user, 30, "month", "2027-01-31")

        ReportHandler.requestReport()
        // Up to 250 rounds of draining the looper and sleeping 20 ms, about 5 s; return ends the
        // test once finishReport has marked the order.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (order.reported) return
            Thread.sleep(20)
        }
        fail("the order was not reported")
    }
}
