package app.info

import app.analytics.Analytics
import app.json.AppContextHolder
import app.json.DeviceInfo
import app.json.SystemInfo
import com.lib.main_service.IMainService
import com.lib.webbridge.data.BAppInfo
import com.lib.webbridge.data.BDeviceData
import com.lib.webbridge.data.BUpgradeVip
import com.lib.webbridge.data.BUserInfo

/**
 * Each call builds a fresh snapshot from current values; nothing is cached here.
 */
object ClientInfoProvider {
    @JvmStatic
    fun getAppInfo(): BAppInfo {
        return BAppInfo(
            appId = AppContextHolder.appId(),
            appChannel = AppContextHolder.channel(),
            versionCode = AppContextHolder.versionCode(),
            versionName = AppContextHolder.versionName(),
            buildType = AppContextHolder.buildType(),
            env = IMainService.instance().optEnv()
        )
    }

    @JvmStatic
    fun getDeviceData(): BDeviceData {
        // Mixes DeviceInfo identifiers with fields from Analytics.deviceInfo(), which is called
        // again for each field.
        return BDeviceData(
            deviceId = DeviceInfo.deviceId(),
            androidId = DeviceInfo.androidId(),
            imei = DeviceInfo.imei(),
            mac = DeviceInfo.macAddress(),
            deviceResolution = Analytics.deviceInfo().getResolution(),
            device50Uid = Analytics.deviceInfo().get50Uid(),
            oaid = Analytics.deviceInfo().getOaid(),
            deviceBrand = Analytics.deviceInfo().getBrand(),
            deviceModel = Analytics.deviceInfo().getModel(),
            deviceType = DeviceInfo.deviceType(),
            deviceSysVersionCode = SystemInfo.sdkVersion()
        )
    }

    @JvmStatic
    fun getUserInfo(): BUserInfo {
        // token comes from the ticket and imageUrl from the avatar, and upgradeVip wraps the raw
        // value in BUpgradeVip.
        return BUserInfo(
            deviceUid = Analytics.userInfo().getDeviceUid(),
            userNo = Analytics.userInfo().getUserNo(),
            phone = Analytics.userInfo().getPhone(),
            passId = Analytics.userInfo().getPassId(),
            imageUrl = Analytics.userInfo().getAvatar(),
            nickName = Analytics.userInfo().getNickName(),
            vipPlan = Analytics.userInfo().getVipPlan(),
            vipStatus = Analytics.userInfo().getVipStatus(),
            vipStartDate = Analytics.userInfo().getVipStartDate(),
            vipEndDate = Analytics.userInfo().getVipEndDate(),
            token = Analytics.userInfo().getTicket(),
            upgradeVip = BUpgradeVip(Analytics.userInfo().getUpgradeVip())
        )
    }
}
