/*
 * Implements the statistics service as a thin facade: header, event and init calls go to
 * StatisticUtils, device getters go to DeviceInfo, and activation tracking goes to the
 * WlbUidLooper singleton. init must run first, since it sets up StatisticUtils and then starts the
 * uid poll that leads to the activation report.
 */
package com.lib.statistics

import android.app.Application
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.service.data.WlbEvent
import com.lib.service.services.IStatisticsService
import com.lib.statistics.utils.WlbUidLooper
import app.device2.DeviceInfo
import app.device2.StatisticUtils
import org.json.JSONObject

@Route(name = "统计服务", path = "/statistics/service")
class StatisticsServiceImpl : IStatisticsService {
    companion object {
        /**
         * Path read by each activation request, so a value registered later applies from the next
         * attempt.
         */
        var activeApiUrl: String = "/app/config/active"
    }

    override fun init(application: Application) {
        StatisticUtils.init(application)
        wlbUidLoop()
    }

    override fun getHeaderInfo(): JSONObject? {
        return StatisticUtils.getCommonMsgCache()
    }

    override fun registerActiveApiUrl(apiUrl: String) {
        // Blank input is ignored, keeping the current path.
        if (!apiUrl.isBlank()) {
            activeApiUrl = apiUrl
        }
    }

    override fun sendEvent(event: WlbEvent) {
        StatisticUtils.sendEvent(event)
    }

    override fun createHeaderInfoSync() {
        StatisticUtils.getCommonMsg()
    }

    override fun getFirstGetUidIsEmpty(): Int {
        return DeviceInfo.getFirstUidEmpty()
    }

    override fun setFirstGetUidIsEmpty() {
        DeviceInfo.markFirstGetUid()
    }

    override fun get50Uid(): String {
        // Each string getter returns an empty string where DeviceInfo gives null.
        return DeviceInfo.getWlbUid() ?: ""
    }

    override fun getOaid(): String {
        return DeviceInfo.getOaid() ?: ""
    }

    override fun getModel(): String {
        return DeviceInfo.getModel() ?: ""
    }

    override fun getAndroidId(): String {
        return DeviceInfo.getAndroidId() ?: ""
    }

    override fun getBrand(): String {
        return DeviceInfo.getBrand() ?: ""
    }

    override fun getResolution(): String {
        return DeviceInfo.getResolution() ?: ""
    }

    override fun wlbUidLoop() {
        WlbUidLooper.instance.start()
    }
}
