/*
 * Supplies IConfigService values to other modules through ARouter at the registered path, reading
 * each value fresh on every call, mostly from UserCenterConfig, with nothing cached. isDev is
 * fixed to false.
 */
package com.syderia.camera.core.route.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.main_service.IConfigService
import com.syderia.camera.R
import app.runtime.RuntimeContext
import app.runtime.UserCenterConfig

@Route(path = "/config/service", name = "配置服务")
class ConfigServiceImpl : IConfigService {

    override fun isDev(): Boolean {
        return false
    }

    override fun getWxAppId(): String {
        return UserCenterConfig.wxAppId
    }

    override fun getUCMid(): String {
        return UserCenterConfig.accountMid
    }

    override fun getUCAesKey(): String {
        return UserCenterConfig.accountUcAes
    }

    override fun getUCAesIv(): String {
        return UserCenterConfig.accountUcAesIv
    }

    override fun getUCSignKey(): String {
        return UserCenterConfig.accountUcKey
    }

    /**
     * Unlike the other getters, this reads an Android string resource through the context held by
     * RuntimeContext instead of UserCenterConfig.
     */
    override fun getYidunCaptchaId(): String {
        return RuntimeContext.context.getString(R.string.yidun_captcha_id)
    }
}
