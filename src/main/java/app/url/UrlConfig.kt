/*
 * Builds the app's web addresses from string resources. The vip, call-center and invite resources
 * hold relative paths that get EnvConfig.HTTP_PREFIX in front. The privacy and protocol resources
 * are returned unchanged. Every property is a getter, so each read resolves the string again
 * through RuntimeContext.
 */
package app.url

import androidx.annotation.StringRes
import app.remote.EnvConfig
import app.runtime.RuntimeContext
import com.syderia.camera.R

class UrlConfig {

    companion object {

        fun buildUrl(path: String): String {
            // Plain concatenation with no separator added, so a prefix "P" and a path "vip" give
            // "Pvip".
            return EnvConfig.HTTP_PREFIX + path
        }

        fun getUrlForRes(@StringRes id: Int): String {
            val urlPath = RuntimeContext.ctx().getString(id)
            return buildUrl(urlPath)
        }

        const val beianUrl = "https://beian.miit.gov.cn"

        val vipUrl: String
            get() = getUrlForRes(R.string.url_vip)

        val callCenterUrl: String
            get() = getUrlForRes(R.string.url_call_center)

        val inviteUrl: String
            get() = getUrlForRes(R.string.url_invite)

        /**
         * Returned as stored, with no prefix, unlike the three URLs above.
         */
        val privacySummaryUrl: String
            get() = RuntimeContext.ctx().getString(R.string.url_privacy_summary)


        val privacyUrl: String
            get() = RuntimeContext.ctx().getString(R.string.url_privacy)
        
        val userProtocolUrl: String
            get() = RuntimeContext.ctx().getString(R.string.url_user_protocol)

        val teenagerProtocolUrl: String
            get() = RuntimeContext.ctx().getString(R.string.url_teenager_protocol)
            
    }
}
