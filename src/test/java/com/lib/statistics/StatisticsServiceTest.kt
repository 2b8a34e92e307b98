/*
 * Checks that the statistics service passes events on to the statistics SDK's client only when
 * they carry an action id.
 */
package com.lib.statistics

import app.analytics.Analytics
import app.json.AppContextHolder
import app.runtime.RuntimeContext
import com.lib.service.data.WlbEvent
import com.statistic2345.WlbStatistic
import com.syderia.camera.core.route.RouteNavigator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StatisticsServiceTest {

    @Test
    fun anEventWithAnActionReachesTheStatisticsSdkAndOneWithoutIsDropped() {
        val app = RuntimeEnvironment.getApplication()
        RuntimeContext.application = app
        AppContextHolder.init(app)
        RouteNavigator.init(app)
        val statistics = Analytics.getStatisticsService()
        statistics.init(app)
        // The count before is kept, so only the difference made by the two sends below is checked.
        val before = WlbStatistic.getAppClient(app).events.size

        statistics.sendEvent(WlbEvent("click", "vip", "mine"))
        // A null first argument is a missing action, and this event must be dropped.
        statistics.sendEvent(WlbEvent(null, "vip", "mine"))

        val events = WlbStatistic.getAppClient(app).events
        assertEquals(before + 1, events.size)
        // The last event holds the first send's action and position, so the event that was kept is
        // the first one.
        assertEquals("click", events.last().getString("actionId"))
        assertEquals("vip", events.last().getString("position"))
    }
}
