/*
 * Builds the StatisticsApi through RemoteServiceFactory, using the app context and the main
 * service's remote config.
 */
package com.lib.statistics.api

import com.lib.main_service.IMainService
import com.lib.remote.RemoteConfig
import com.lib.remote.RemoteServiceFactory
import app.json.AppContextHolder

internal class StatisticsApiFactory{
    companion object FactoryCompanion {
        fun createStatisticsApi(): StatisticsApi {
            val context = AppContextHolder.ctx()
            val config = IMainService.instance().optRemoteConfig()
            // optRemoteConfig() must yield a RemoteConfig; otherwise this cast throws.
            return RemoteServiceFactory.create(context, StatisticsApi::class.java, config as RemoteConfig)
        }
    }
}
