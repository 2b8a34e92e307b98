/*
 * Debug screen that lists either device identifiers or app configuration as one line per entry,
 * chosen by a string extra. onCreate reads the extra, then the same value picks the title and
 * which JsonObject is built. InfoAdapter turns that object's keys into rows, and each row shows
 * the key followed by its value. A missing or unknown type leaves the layout's title and an empty
 * list.
 */
package com.syderia.camera.core.ui.test

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.ui.widget.TitleBar
import com.lib.base.util.ktx.bindView
import com.usercenter2345.library1.util.PackageUtils
import com.syderia.camera.R
import app.runtime.UserCenterConfig
import app.analytics.Analytics
import app.json.AppContextHolder

class DeviceDataActivity : ImmersiveActivity() {

    companion object {
        /**
         * Intent extra key; its value should be one of the TYPE_ constants below.
         */
        const val EXTRA_SHOW_TYPE = "showType"

        const val TYPE_DEVICE_INFO = "deviceInfo"
        const val TYPE_APP_INFO = "appInfo"
    }

    private val titleBar: TitleBar by bindView(R.id.title)
    private val rvInfo: RecyclerView by bindView(R.id.rv_info)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_data)
        // Must be read before setupRecyclerView, since both the title and the data depend on it.
        showType = intent?.getStringExtra(EXTRA_SHOW_TYPE)
        setupRecyclerView()
    }

    private var showType: String? = null

    private fun setupRecyclerView() {
        updateTitle()
        rvInfo.layoutManager = LinearLayoutManager(applicationContext)
        rvInfo.adapter = InfoAdapter(applicationContext, buildInfo())
    }

    private fun updateTitle() {
        // No else branch, so an unknown type keeps whatever title the layout set.
        when (showType) {
            TYPE_DEVICE_INFO -> {
                titleBar.title = "设备信息"
            }

            TYPE_APP_INFO -> {
                titleBar.title = "应用信息"
            }
        }
    }

    /**
     * Null for a missing or unknown type, which the adapter turns into zero rows.
     */
    private fun buildInfo(): JsonObject? {
        return when (showType) {
            TYPE_DEVICE_INFO -> {
                buildDeviceInfo()
            }

            TYPE_APP_INFO -> {
                buildAppInfo()
            }

            else -> {
                null
            }
        }
    }

    /**
     * Keys end in ": " because the adapter prints the key and then appends the value on the same
     * line.
     */
    private fun buildDeviceInfo(): JsonObject {
        return JsonObject().also { builder ->
            builder.addProperty("50oaid: ", Analytics.getDeviceInfo().oaid)
            builder.addProperty("50uid: ", Analytics.getDeviceInfo().get50Uid())
        }
    }

    /**
     * Gson's JsonObject keeps insertion order, so rows appear in the order added. Each key is
     * distinct, since re-adding a key would replace the earlier entry. Entries with an empty value
     * act as section headers: only the key is shown, and a leading newline adds a blank line
     * before the section.
     */
    private fun buildAppInfo(): JsonObject {
        return JsonObject().also { builder ->
            builder.addProperty("包名: ", "com.syderia.camera")
            builder.addProperty("应用名: ", UserCenterConfig.appName)
            builder.addProperty("外部版本号: ", "1.5.0")
            // A numeric property; the adapter shows it through asString as "10500".
            builder.addProperty("内部版本号: ", 10500)
            builder.addProperty("渠道: ", AppContextHolder.getChannel())
            builder.addProperty("包构建id: ", "000")
            builder.addProperty("包构建时间: ", "20250819_1654")
            builder.addProperty("\n---------- 用户中心 start ----------", "")
            builder.addProperty("ACCOUNT_MID: ", UserCenterConfig.accountMid)
            builder.addProperty("ACCOUNT_UCKEY: ", UserCenterConfig.accountUcKey)
            builder.addProperty("ACCOUNT_UCAES: ", UserCenterConfig.accountUcAes)
            builder.addProperty("ACCOUNT_UCAESIV: ", UserCenterConfig.accountUcAesIv)
            builder.addProperty("---------- 用户中心 end ----------", "")
            builder.addProperty("\n---------- 武林榜 start ----------", "")
            // Meta-data that is absent becomes a JSON null, which the adapter shows as the bare
            // key.
            builder.addProperty("WLB_PROJECT_NAME: ", PackageUtils.getMetaData(AppContextHolder.getContext(), "WLB_PROJECT_NAME"))
            builder.addProperty("WLB_APP_KEY: ", PackageUtils.getMetaData(AppContextHolder.getContext(), "WLB_APPKEY"))
            builder.addProperty("---------- 武林榜 end ----------", "")
            builder.addProperty("\n---------- 升级 start ----------", "")
            builder.addProperty("UPGRADE_APP_KEY: ", UserCenterConfig.upgradeAppKey)
            builder.addProperty("---------- 升级 end ----------", "")
            builder.addProperty("\n---------- 友盟 start ----------", "")
            builder.addProperty("UMENG_KEY: ", UserCenterConfig.umengKey)
            builder.addProperty("UM_MESSAGE_SECRET: ", UserCenterConfig.umengMessageSecret)
            builder.addProperty("---------- 友盟 end ----------", "")
            builder.addProperty("\n---------- 微信 start ----------", "")
            builder.addProperty("WX_APPID: ", UserCenterConfig.wxAppId)
            builder.addProperty("---------- 微信 end ----------", "")
        }
    }

    /**
     * Keys are copied once at construction, so later changes to the JsonObject do not change the
     * row count.
     */
    inner class InfoAdapter(private val context: Context, private val data: JsonObject?) : RecyclerView.Adapter<InfoAdapter.ViewHolder>() {
        private val keys = ArrayList<String>().also { list ->
            data?.keySet()?.takeIf { it.isNotEmpty() }?.let(list::addAll)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Not attached to the parent here; RecyclerView adds the row view itself.
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_info_line, parent, false))
        }

        override fun getItemCount(): Int {
            return keys.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val key = keys[position]
            // Numbers come back as their string form; a null value (e.g. missing meta-data) as null.
            val value = data?.get(key)?.takeUnless { it.isJsonNull }?.asString
            holder.titleView.text = key
            // Skipping empty values is what makes header rows and missing entries show only their
            // key.
            if (value.isNullOrEmpty().not()) {
                holder.titleView.append(value)
            }
        }

        inner class ViewHolder : RecyclerView.ViewHolder {
            constructor(itemView: View) : super(itemView)

            /**
             * Throws at holder creation if the row layout lacks tv_title.
             */
            var titleView: TextView = itemView.findViewById<TextView>(R.id.tv_title)!!
        }
    }
}
