/*
 * Reads JSON files bundled in the app's assets and parses them into typed objects through one
 * lazily created shared instance; loadDefaultHomeInfo applies this to the default home
 * configuration.
 */
package com.syderia.camera.core.storage

import app.json.JsonUtils
import app.runtime.RuntimeContext
import com.lib.base.util.FileUtils
import com.syderia.camera.core.bean.HomeInfoData
import kotlin.jvm.JvmStatic

class DefaultData private constructor() {
    companion object {
        /**
         * Synchronized lazy creation means concurrent first calls to getInstance still build only
         * one instance.
         */
        private val instance: Lazy<DefaultData> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DefaultData()
        }

        @JvmStatic
        fun getInstance(): DefaultData {
            return instance.value
        }
    }

    /**
     * 加载默认的首页配置
     */
    fun loadDefaultHomeInfo(): HomeInfoData? {
        return readAsset("data/def_home.json", HomeInfoData::class.java)
    }


    fun <T> readAsset(assetsPath: String, tClass: Class<T>): T {
        val json =
            FileUtils.readAssetsText(RuntimeContext.getContext(), assetsPath)
        return JsonUtils.fromJsonOrThrow(json, tClass)
    }
}
