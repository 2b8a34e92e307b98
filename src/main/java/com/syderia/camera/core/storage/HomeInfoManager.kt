/*
 * Holds the home configuration in a memory cache backed by the key-value store, with default data
 * used when neither has a value. Setting a value persists it and passes its trial settings to
 * TrialProcessor. Each getter reads one field from whatever getHomeInfo resolves.
 */
package com.syderia.camera.core.storage

import com.syderia.camera.R
import com.syderia.camera.core.bean.BannerInfo
import com.syderia.camera.core.bean.FilingData
import com.syderia.camera.core.bean.HomeInfoData
import com.syderia.camera.core.func.TrialProcessor
import runtime.MRuntime
import app.json.KeyValueStore

object HomeInfoManager {
    /** 内存缓存 */
    private var homeInfo: HomeInfoData? = null

    fun setHomeInfo(info: HomeInfoData?) {
        // Null clears only the memory copy and leaves the stored copy in place, so the next
        // getHomeInfo reloads it from the store.
        homeInfo = info
        if (info == null) return
        KeyValueStore.putObject("home", "key_home_info_data", info)
        TrialProcessor.saveTrialConfig(info.trialMode, info.trialTime)
    }

    fun getHomeInfo(): HomeInfoData? {
        homeInfo?.let { return it }
        val info = KeyValueStore.getObject(
            "home",
            "key_home_info_data",
            HomeInfoData::class.java
        )?.also { homeInfo = it }
        // The default data is cached as well, so later calls skip the store until setHomeInfo
        // replaces it.
        return info ?: DefaultData.getInstance().loadDefaultHomeInfo()
            .also { homeInfo = it }
    }

    fun getFilingData(): FilingData {
        val info = getHomeInfo()?.beian
        if (info == null || info.no.isNullOrEmpty()) {
            return FilingData("", "https://beian.miit.gov.cn")
        }
        return info
    }

    fun getBanner(): BannerInfo? {
        return getHomeInfo()?.banners?.getOrNull(0)
    }

    fun getInvitePopup(): String? {
        return getHomeInfo()?.invitePopup
    }

    fun getInviteMine(): String? {
        return getHomeInfo()?.inviteMine
    }

    fun getQQ(): String {
        // An empty QQ value is treated like a missing one and falls back to the string resource.
        return getHomeInfo()?.contact?.qq?.takeIf(String::isNotEmpty)
            ?: MRuntime.ctx().getString(R.string.qq_default)
    }
}
