package app.remote

import android.text.TextUtils
import com.galdetix.env.JalvaVex

class EnvConfig {
    class EnvUrlHelper {
        fun getProjectEnv(): String? {
            //若本地环境无效/未设置则使用EnvSwitcher的环境
            return if (!TextUtils.isEmpty(Companion.getProjectEnv()) && !TextUtils.equals(Companion.getProjectEnv(), "normal")) {
                Companion.getProjectEnv()
            } else JalvaVex.getProjectEnv(SCAN_PROJECT)
        }

        fun getBaseUrl(): String {
            return buildBaseUrl(true)
        }

        fun buildBaseUrl(https: Boolean): String {
            val env = getProjectEnv()
            // 自定义环境填写的完整地址即为 base URL
            if (env != null && env.contains("://")) return env
            val baseUrlPre =
                if (JalvaVex.isOnline(env)) "scan.app.example" else "scan.$env.dev.example"
            return (if (https) HTTPS_PREFIX else HTTP_PREFIX) + baseUrlPre
        }

        fun setProjectEnv(env: String?) {
            Companion.setProjectEnv(env)
        }
    }

    // 平台环境标识
    companion object {
        const val SCAN_PROJECT = "scan"
        const val HTTP_PREFIX = "http://"
        const val HTTPS_PREFIX = "https://"
        private var sProjectEnv: String? = null

        val helper = EnvUrlHelper()

        fun getProjectEnv(): String? {
            return sProjectEnv
        }

        fun setProjectEnv(env: String?) {
            sProjectEnv = env
        }
    }
}
