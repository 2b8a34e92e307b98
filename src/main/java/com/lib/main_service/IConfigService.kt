/*
 * Supplies build-level keys and ids as an ARouter provider whose init does nothing, so
 * implementers answer only the getters.
 */
package com.lib.main_service

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Keys and ids the sign-in and pay modules read (ARouter provider "/config/service").
 */
interface IConfigService : IProvider {
    override fun init(context: Context?) {}

    fun isDev(): Boolean

    fun getWxAppId(): String

    fun getUCMid(): String

    fun getUCAesKey(): String

    fun getUCAesIv(): String

    fun getUCSignKey(): String

    fun getYidunCaptchaId(): String
}
