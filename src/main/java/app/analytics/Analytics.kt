package app.analytics

import com.alibaba.android.arouter.launcher.ARouter
import com.lib.service.services.IAccountService
import com.lib.service.services.IBaseService
import com.lib.service.services.IDownloadService
import com.lib.service.services.IH5Service
import com.lib.service.services.ISdkService
import com.lib.service.services.IStatisticsService

/**
 * Finds the module services through ARouter. Statistics, account and H5 always have a provider;
 * the sdk, base and download services answer null when no module provides them.
 *
 * The short names are the ones the callers use for the same services.
 */
object Analytics {
    @JvmStatic
    fun getStatisticsService(): IStatisticsService = ARouter.getInstance().navigation(IStatisticsService::class.java)

    @JvmStatic
    fun getAccountService(): IAccountService = ARouter.getInstance().navigation(IAccountService::class.java)

    @JvmStatic
    fun getH5Service(): IH5Service = ARouter.getInstance().navigation(IH5Service::class.java)

    @JvmStatic
    fun getSdkService(): ISdkService? = ARouter.getInstance().navigation(ISdkService::class.java)

    @JvmStatic
    fun getBaseService(): IBaseService? = ARouter.getInstance().navigation(IBaseService::class.java)

    @JvmStatic
    fun getDownloadService(): IDownloadService? = ARouter.getInstance().navigation(IDownloadService::class.java)

    // Statistics: events and device identity.
    @JvmStatic
    fun getInstance() = getStatisticsService()
    @get:JvmName("instance")
    val instance get() = getStatisticsService()
    @JvmStatic
    fun get() = getStatisticsService()
    @JvmStatic
    fun statisticsService() = getStatisticsService()
    @JvmStatic
    fun tracker() = getStatisticsService()
    @JvmStatic
    fun getTracker() = getStatisticsService()
    @JvmStatic
    fun eventService() = getStatisticsService()
    @JvmStatic
    fun getDeviceInfo() = getStatisticsService()
    @JvmStatic
    fun deviceInfo() = getStatisticsService()

    // Account: sign-in state and user info.
    @JvmStatic
    fun accountService() = getAccountService()
    @JvmStatic
    fun userService() = getAccountService()
    @JvmStatic
    fun getUserService() = getAccountService()
    @JvmStatic
    fun getUserInfo() = getAccountService()
    @JvmStatic
    fun userInfo() = getAccountService()

    @JvmStatic
    fun h5Service() = getH5Service()
}
