/*
 * Builds in-app deeplinks and dispatches them, and puts feature entry behind trial, VIP and
 * server-side auth checks. openActivity and navigateWithData build a URL made of the scheme, the
 * placeholder, the path and the params. dealDeeplink drops links that are not deeplinks, puts the
 * package name in place of the placeholder and splits off the query. When there are params,
 * dealDeeplinkWithCheckVip may send the jump through navigateWithLogin before
 * RouteNavigator.navigate. navigateWithLoginCheck first shows a trial dialog if trials are
 * restricted. It then decides locally when usage is empty, and otherwise asks the server through
 * requireLogin, which logs in and retries on 401.
 */
package com.syderia.camera.core.route

import android.app.Activity
import android.util.Log
import com.lib.base.callback.ICallback
import com.lib.remote.RequestCallback
import com.syderia.camera.core.bean.FeatureEntryData
import com.syderia.camera.core.func.TrialProcessor
import com.syderia.camera.core.ui.dialog.TwoButtonDialog
import com.syderia.camera.os.VisibleObserver
import app.thread.BackgroundRunner
import app.remote.FeatureRequests
import runtime.MRuntime
import app.analytics.Analytics
import app.toast.ToastUtil
import util.NumberUtils
import util.UrlUtils
import app.watermark.nav.openStatisticsPage

class Router {

    companion object {

        /**
         * dealDeeplink replaces this with the app's package name, so URLs built here need not
         * hard-code it.
         */
        const val SCAN_PLACEHOLDER = "{scan_2345}"

        const val SCHEME = "app"

        /**
         * Only isInternalPath reads these. A link containing either substring anywhere counts as
         * not internal.
         */
        private val ALLOWED_PATHS = arrayOf(
            "/ar/activity/main",
            "activity/debug"
        )

        fun buildActUrl(act: String, params: Map<String, String>?): String {
            return UrlUtils.appendUrlWithParams("$SCHEME://" + SCAN_PLACEHOLDER + act, params)
        }

        @JvmStatic
        fun openActivity(act: String, params: Map<String, String>? = null) {
            dealDeeplink(buildActUrl(act, params))
        }

        @JvmStatic
        fun navigateWithData(
            act: String,
            containerData: FeatureEntryData?,
            params: Map<String, String>? = null
        ) {
            // Caller params override container params key by key. Example: container {from=home,
            // id=1} and params {id=2} give {from=home, id=2}. With empty params, the container's
            // map is passed as it is, and it may be null.
            var newParams: Map<String, String>? = null
            if (params.isNullOrEmpty()) {
                newParams = containerData?.params
            } else {
                val map = HashMap<String, String>()
                val containerParams = containerData?.params
                if (!containerParams.isNullOrEmpty()) {
                    map.putAll(containerParams) // 先填充容器的参数
                }
                map.putAll(params) // 后面传入的参数优先级高，覆盖容器的参数
                newParams = map
            }
            openActivity(act, newParams)
        }

        fun navigateWithEntry(
            activity: Activity,
            featureData: FeatureEntryData?,
            navigateAction: (() -> Unit)?
        ) {
            // A null featureData does nothing, and navigateAction never runs.
            if (featureData == null) return
            navigateWithLogin(
                activity,
                featureData.usage,
                featureData.func,
                featureData.openStorage,
                navigateAction
            )
        }

        fun navigateWithLogin(
            activity: Activity?,
            usage: String?,
            func: String?,
            openStorage: String?,
            navigateAction: (() -> Unit)?
        ) {
            // tabType is always empty on this path.
            navigateWithLoginCheck(activity, usage, func, "", openStorage, navigateAction)
        }

        fun navigateWithLoginCheck(
            activity: Activity?,
            usage: String?,
            func: String?,
            tabType: String?,
            openStorage: String?,
            navigateAction: (() -> Unit)?
        ) {
            // Under trial restriction the dialog is posted through BackgroundRunner, and the
            // checks below run only from its second button. activity may be null here.
            if (TrialProcessor.isTrialRestricted()) {
                BackgroundRunner.post(Runnable {
                    navigateAfterTrial(activity, func, openStorage, usage, tabType, navigateAction)
                })
                return
            }
            // Without a usage key there is no server check. The local VIP flag alone decides
            // between the action and the statistics page.
            if (usage.isNullOrEmpty()) {
                if (Analytics.getAccountService().isVip()) {
                    navigateAction?.invoke()
                } else {
                    openStatisticsPage(func, openStorage, null)
                }
                return
            }
            requireLogin(usage, func, tabType, openStorage, navigateAction)
        }

        private fun navigateAfterTrial(
            activity: Activity?,
            func: String?,
            openStorage: String?,
            usage: String?,
            tabType: String?,
            navigateAction: (() -> Unit)?
        ) {
            // The first listener opens the statistics page. The second goes on to the normal
            // server auth check, so passing the trial dialog does not skip requireLogin.
            TrialProcessor.showTrialDialog(activity, object : TwoButtonDialog.ClickListener {
                override fun onButtonClicked(dialog: TwoButtonDialog?) {
                    openStatisticsPage(func, openStorage, null)
                }
            }, object : TwoButtonDialog.ClickListener {
                override fun onButtonClicked(dialog: TwoButtonDialog?) {
                    requireLogin(usage, func, tabType, openStorage, navigateAction)
                }
            })
        }

        private fun requireLogin(
            usage: String?,
            func: String?,
            tabType: String?,
            openStorage: String?,
            navigateAction: (() -> Unit)?
        ) {
            // The server's answer decides everything. Success runs navigateAction, and onFail
            // branches on the HTTP-like code.
            FeatureRequests.checkFeatureAuth(
                usage,
                func,
                tabType,
                object : RequestCallback<Any> {
                    override fun onSuccess(data: Any?) {
                        navigateAction?.invoke()
                    }

                    override fun onFail(code: Int, msg: String?) {
                        super.onFail(code, msg)
                        Log.w("Router", "onFail: ${code}, $msg")
                        when (code) {
                            401 -> {
                                // On 401 the user is asked to log in. After a successful login the
                                // whole check runs again with the same arguments.
                                Analytics.getAccountService().login(
                                    callback = object : ICallback<Boolean> {
                                        override fun onResult(success: Boolean?) {
                                            if (success == true) {
                                                requireLogin(
                                                    usage,
                                                    func,
                                                    tabType,
                                                    openStorage,
                                                    navigateAction
                                                )
                                            } else {
                                                // A false or null login result ends here with a
                                                // login-required toast, and nothing navigates.
                                                ToastUtil.show("使用此功能需要登录哟~")
                                            }
                                        }
                                    }
                                )

                            }
                            403 -> {
                                // On 403 the statistics page opens, the same outcome as the
                                // non-VIP local path.
                                openStatisticsPage(func, openStorage, null)
                            }
                            else -> {
                                // For any other code the server message is shown. If that message
                                // is empty, a fixed network-error text is shown instead.
                                val text = if (msg.isNullOrEmpty()) "网络异常，请稍后重试" else msg
                                ToastUtil.show(text)
                            }
                        }

                    }
                })
        }


        @JvmStatic
        fun isInternalPath(link: String?): Boolean {
            if (link.isNullOrEmpty()) {
                return false
            }

            if (link.startsWith("http")) { //是否远程链接
                return false
            }

            // forEach is inline, so this return leaves isInternalPath itself and not just the
            // lambda.
            ALLOWED_PATHS.forEach { path ->
                if (link.contains(path)) {
                    return false
                }
            }

            return true
        }

        @JvmStatic
        fun dealDeeplink(url: String?, type: String? = null) {
            Log.d("Router", "dealDeeplink: $url")
            // Empty links and links that are not deeplinks are ignored without any message.
            if (url.isNullOrEmpty()) return
            if (!isDeeplink(url)) return

            val pkgName = MRuntime.ctx().packageName
            val newUrl = url.replace(SCAN_PLACEHOLDER, pkgName)
            if (newUrl.isNullOrEmpty()) return

            var keyValue: HashMap<String, String>? = null
            // The query is parsed only when a '?' is present. A null result is then replaced by an
            // empty map.
            if (newUrl.contains("?")) {
                keyValue = UrlUtils.getUrlParams(newUrl)
            }

            if (keyValue == null) {
                keyValue = HashMap()
            }
            // A non-empty type adds key_statistics_type, which sends even a query-less URL down
            // the params branch.
            if (!type.isNullOrEmpty()) {
                keyValue["key_statistics_type"] = type
            }

            // With params, the query is stripped and its pairs travel as extras. Without params,
            // the URL goes unchanged to navigateDirect.
            if (!keyValue.isEmpty()) { //有传参
                val urlNoQuery = UrlUtils.getPureUrl(newUrl)
                dealDeeplinkWithCheckVip(urlNoQuery, keyValue, type)
            } else {
                navigateDirect(newUrl)
            }
        }

        fun dealDeeplinkWithCheckVip(
            urlNoQuery: String,
            keyValue: HashMap<String, String>?,
            type: String?
        ) {
            keyValue?.let {
                // Only the value 1 triggers the check; any other value navigates at once. key_type
                // becomes usage, tabType becomes openStorage, and type becomes func. All pairs,
                // key_check_vip included, are forwarded as extras.
                if (it.containsKey("key_check_vip")) { // 是否存在检查vip的key-key_check_vip
                    val checkVip = NumberUtils.toInt(it["key_check_vip"], 0)
                    val usage = it["key_type"]
                    val tabType = it["tabType"]
                    if (checkVip == 1) { // 1-需要检查vip，检查后跳转
                        // The currently visible activity may be null. That matters only if the
                        // trial dialog has to be shown.
                        navigateWithLogin(
                            activity = VisibleObserver.getInstance().currentActivity,
                            usage = usage,
                            func = type,
                            openStorage = tabType,
                            navigateAction = {
                                RouteNavigator.navigate(
                                    urlNoQuery,
                                    keyValue
                                )
                            },
                        )
                    } else { // 0-不需要检查vip，直接跳转
                        RouteNavigator.navigate(urlNoQuery, keyValue)
                    }
                    return
                }
            }

            // A null map, or one without key_check_vip, navigates with no check at all.
            RouteNavigator.navigate(urlNoQuery, keyValue)
        }

        fun navigateDirect(url: String) {
            RouteNavigator.navigate(url, null)
        }

        fun isDeeplink(url: String?): Boolean {
            if (url == null) {
                return false
            }

            // { SCAN_2345 }
            val prefix = "${SCHEME}://" + SCAN_PLACEHOLDER
            if (url.startsWith(prefix)) {
                return true
            }

            // com.syderia.camera
            val packageName = "${SCHEME}://com.syderia.camera"
            return url.startsWith(packageName)
        }

        @JvmStatic
        fun isBlockedLink(link: String?): Boolean {
            if (link.isNullOrEmpty()) {
                return false
            }
            return false
        }

    }

}
