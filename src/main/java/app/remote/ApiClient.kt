/*
 * Creates the core, config and report service interfaces through RemoteServiceFactory. All three
 * share one RemoteConfig, which supplies the base URL, response decryption, common headers and
 * common query parameters. Each service property calls RemoteServiceFactory.create on every read,
 * and the getter keeps no cached instance. handleResponseError turns a response code into an
 * action: 401 starts login, 403 opens the statistics page, other non-200 codes show a toast, and
 * 200 is left to the caller.
 */
package app.remote

import android.app.Activity
import android.os.Build
import androidx.annotation.StringRes
import com.lib.remote.RemoteConfig
import com.lib.remote.RemoteServiceFactory
import com.syderia.camera.R
import com.syderia.camera.core.api.ConfigApi
import com.syderia.camera.core.api.CoreApi
import com.syderia.camera.core.api.ReportApi
import com.syderia.camera.core.func.AppSettings
import com.syderia.camera.core.func.TrialProcessor
import app.json.AppContextHolder
import app.json.CryptoUtil
import app.runtime.RuntimeContext
import app.watermark.nav.openStatisticsPage
import app.toast.ToastUtil
import app.analytics.Analytics

class ApiClient {
    /**
     * Holds no state; the getters and both error helpers reach shared state only through
     * RuntimeContext, Analytics and the companion's remoteConfig.
     */
    class ApiFactory {
        /**
         * 核心接口服务
         */
        val coreApi: CoreApi
            get() = RemoteServiceFactory.create(
                RuntimeContext.instance.getContext(),
                CoreApi::class.java,
                remoteConfig
            )

        /**
         * 配置相关服务
         */
        val configApi: ConfigApi
            get() = RemoteServiceFactory.create(
                RuntimeContext.instance.getContext(),
                ConfigApi::class.java,
                remoteConfig
            )

        /**
         * 上报相关服务
         */
        val reportApi: ReportApi
            get() = RemoteServiceFactory.create(
                RuntimeContext.instance.getContext(),
                ReportApi::class.java,
                remoteConfig
            )

        /**
         * 通用错误处理
         * @return  是否已处理
         */
        fun handleResponseError(
            activity: Activity,
            code: Int,
            msg: String? = null,
            defMsg: String? = null,
            statisticsType: String? = null,
            tabType: String? = null
        ): Boolean {
            // Returns false only for 200, and every other code counts as handled, including 401
            // and 403, which show no message. For example, code 500 with msg null and defMsg "Save
            // failed" toasts "Save failed".
            when (code) {
                HTTP_OK -> return false
                HTTP_UNAUTHORIZED -> Analytics.accountService().login()
                HTTP_FORBIDDEN -> openStatisticsPage(statisticsType, tabType)
                else -> {
                    //其他错误码，提示错误信息
                    val errMsg = if (msg.isNullOrEmpty()) {
                        // msg is skipped only when null or empty, so a whitespace-only msg is
                        // toasted as is. defMsg is also skipped when blank, and the busy_and_retry
                        // string is shown in its place.
                        if (defMsg.isNullOrBlank()) RuntimeContext.instance.getContext()
                            .getString(R.string.busy_and_retry) else defMsg
                    } else msg
                    ToastUtil.show(errMsg)
                }
            }
            return true
        }

        fun showError(
            activity: Activity,
            code: Int,
            msg: String? = null,
            @StringRes defMsgResId: Int,
            statisticsType: String? = null,
            tabType: String? = null
        ): Boolean {
            // The resource id is resolved to text before delegating, even when code is 200 and the
            // text goes unused, so an invalid id makes getString throw.
            return handleResponseError(
                activity, code, msg,
                RuntimeContext.instance.getContext().getString(defMsgResId), statisticsType, tabType
            )
        }
    }

    companion object {
        val helper = ApiFactory()

        /**
         * These codes drive handleResponseError, and 401 is also handed to the remote library
         * below as the expired-cookie code.
         */
        const val HTTP_OK = 200
        const val HTTP_UNAUTHORIZED = 401
        const val HTTP_FORBIDDEN = 403

        /**
         * Shared by every service ApiFactory creates, so the headers and query values come from
         * whatever state these methods read when the library calls them.
         */
        val remoteConfig: RemoteConfig =object : RemoteConfig {
            override fun providerDomain(): String {
                // The host comes from EnvConfig's current environment and uses the https prefix,
                // unless the environment is itself a full address containing "://".
                return EnvConfig.helper.getBaseUrl()
            }

            override fun transformDecryption(encryption: String?): String {
                return CryptoUtil.decrypt(encryption)
            }

            // A new map is built per call. Scan-Ticket is sent only with a non-empty ticket, Not=1
            // only when AppSettings disallows, and Trialmode only while the trial is active.
            override fun provideCommonHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                val accountService = Analytics.accountService()
                val ticket = accountService.getTicket()
                if (!ticket.isNullOrEmpty()) //登录状态
                    headers["Scan-Ticket"] = ticket
                if (!AppSettings.accessor.isAllowed())
                    headers["Not"] = "1"
                if (TrialProcessor.isTrialRestricted()) {  //体验模式
                    headers["Trialmode"] = "true"
                }
                return headers;
            }

            override fun provideCommonQueryParams(): Map<String, String> {
                val queries: MutableMap<String, String> = HashMap()
                queries["os"] = "1"
                queries["osVerCode"] = Build.VERSION.SDK_INT.toString()
                queries["osVerName"] = Build.VERSION.RELEASE
                queries["appVerCode"] = AppContextHolder.versionCode().toString()
                queries["appVerName"] = AppContextHolder.getVersionName()
                queries["channel"] = AppContextHolder.getChannel()
                queries["packageName"] = AppContextHolder.getPackageName()
                val statisticsService = Analytics.statisticsService()
                // The statistics uid is preferred, and the account service's device uid is used
                // only when it is empty. Whichever one is chosen is encrypted before it is sent.
                var diu = statisticsService.get50Uid()
                if (diu.isEmpty()) {
                    diu = Analytics.accountService().getDeviceUid()
                }
                queries["diu"] = CryptoUtil.encrypt(diu)
                // nouid sends the result of getFirstGetUidIsEmpty as text, and timestamp is the
                // current epoch milliseconds, so each call builds a new map with a fresh time.
                queries["nouid"] = statisticsService.getFirstGetUidIsEmpty().toString()
                queries["timestamp"] = System.currentTimeMillis().toString()

                return queries;
            }

            // These paths are reported to the remote library as its streaming endpoints.
            override fun getStreamingApis(): List<String> {
                return listOf(
                    "/app/ai/chat",
                    "/app/ai/completion"
                )
            }

            override fun getUserCookieExpiredCode(): Int {
                return HTTP_UNAUTHORIZED
            }

            // Keeps the interface's default success code rather than setting HTTP_OK here.
            override fun getSuccessResponseCode(): Int {
                return super.getSuccessResponseCode()
            }

            // No path is listed as requiring sign-in.
            override fun getRequireSignInApis(): List<String> {
                return emptyList()
            }

            override fun trustAll(): Boolean {
                return super.trustAll()
            }
        }
    }

}
