/*
 * Builds a ConvertConfig and passes it, with a context and an activity, to
 * ConvertAgent.instance.initialize, reached through the shared ConvertSdk.helper instance. The
 * config gets four fixed switch values and two callbacks. The callbacks read the OAID and Android
 * ID from Analytics.statisticsService() inside their own get() and log each value before returning
 * it. Any Throwable raised while building the config or initializing is caught and logged, so
 * initSdk never throws to its caller.
 */
package app.convert

import android.app.Activity
import android.content.Context
import com.bytedance.ads.convert.depend.CustomAndroidIDCallback
import com.bytedance.ads.convert.depend.CustomOaidCallback
import convertagent.ConvertAgent
import convertconfig.ConvertConfig
import app.logging.Logger
import app.analytics.Analytics

/**
 * 巨量引擎转化SDK助手
 */
class ConvertSdk {
    companion object {

        /**
         * One shared initializer; SdkInitializer holds no fields, so callers go through this
         * instance rather than constructing their own.
         */
        val helper = SdkInitializer()
    }

    class SdkInitializer {
        /**
         * 初始化巨量引擎转化SDK
         */
        fun initSdk(context: Context, activity: Activity) {
            try {
                val config = ConvertConfig()
                config.setFirstSwitch(true)
                config.setSecondSwitch(false)
                config.setThirdSwitch(true)
                config.setFourthSwitch(true)
                // The ID is read inside get() rather than captured now, so the agent receives
                // whatever value the statistics service holds when it asks.
                config.setOaidCallback(object : CustomOaidCallback {
                    override fun get(): String {
                        val oaid = Analytics.statisticsService().oaid
                        Logger.debug(
                            "JuLiangUtils",
                            "convert get: oaid >>>>>>> $oaid"
                        )
                        return oaid
                    }
                })
                config.setAndroidIdCallback(object : CustomAndroidIDCallback {

                    override fun get(): String {
                        val androidId = Analytics.statisticsService().androidId
                        Logger.debug(
                            "JuLiangUtils",
                            "convert get: androidId >>>>>>> $androidId"
                        )
                        return androidId
                    }
                })
                // Runs only after both callbacks are set, so the agent receives a config that
                // already carries them.
                ConvertAgent.instance.initialize(context, config, activity)
                Logger.debug(
                    "JuLiangUtils",
                    "init: 巨量引擎转化SDK 初始化完成"
                )
            } catch (e: Throwable) {
                // Catching Throwable also covers Errors, so initSdk returns normally whatever
                // fails here; this log line is the only trace of the failure.
                Logger.error("JuLiangUtils", "init error: $e")
            }
        }
    }
}
