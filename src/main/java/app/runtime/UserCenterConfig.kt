/*
 * Supplies the user-center SDK's build constants and string resources, read through
 * RuntimeContext's context. Plain vals are read once, when this object is first touched, so
 * RuntimeContext must already hold a usable application then. The three accountUc getters instead
 * choose between non-test and test resources on each call.
 */
package app.runtime

import android.content.Context
import com.syderia.camera.R
import com.galdetix.env.JalvaVex

object UserCenterConfig {

    private val context: Context
        get() = RuntimeContext.getContext()

    const val versionName: String = "1.5.0"
    const val versionCode: Int = 10500
    const val packageName: String = "com.syderia.camera"
    const val debugMode: Boolean = false
    const val channel: String = ""
    const val enabled: Boolean = true
    const val sdkDisplayName: String = "用户中心SDK"

    /** 项目环境 key, 用于 JalvaVex 查询当前环境 */
    const val projectEnvName: String = "usercenterSDK"

    /**
     * Fixed at object initialisation; changing the application later does not update it or the
     * other stored resource strings.
     */
    val appName: String = context.getString(R.string.app_name)
    /**
     * Getters re-run on every access, so keys follow the current JalvaVex environment; the
     * non-test strings are used only when online.
     */
    val accountUcAes: String
        get() = if (isOnline) context.getString(com.syderia.camera.R.string.account_uc_aes)
        else context.getString(com.syderia.camera.R.string.account_uc_aes_test)
    val accountUcAesIv: String
        get() = if (isOnline) context.getString(com.syderia.camera.R.string.account_uc_aes_iv)
        else context.getString(com.syderia.camera.R.string.account_uc_aes_iv_test)
    val accountUcKey: String
        get() = if (isOnline) context.getString(com.syderia.camera.R.string.account_uc_key)
        else context.getString(com.syderia.camera.R.string.account_uc_key_test)
    val umengKey: String = context.getString(com.syderia.camera.R.string.umeng_key)
    val umengMessageSecret: String = context.getString(com.syderia.camera.R.string.umeng_message_secret)
    /**
     * Looks up the environment registered under projectEnvName and asks JalvaVex whether it is
     * online; every accountUc getter call evaluates this again.
     */
    private val isOnline: Boolean
        get() = JalvaVex.isOnline(JalvaVex.getProjectEnv(projectEnvName))
    /**
     * versionName is "1.5.0", which does not end with ".2345", so this is false.
     */
    val versionMatches: Boolean = versionName.endsWith(".2345")

    val accountMid: String = context.getString(com.syderia.camera.R.string.account_mid)

    val wxAppId: String = context.getString(com.syderia.camera.R.string.wx_app_id)

    val upgradeAppKey: String = context.getString(com.syderia.camera.R.string.upgrade_app_key)

    val instance: UserCenterConfig
        get() = this

}
