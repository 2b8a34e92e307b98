/*
 * Starts screens from the application context instead of a caller's activity, which is why most
 * launches add FLAG_ACTIVITY_NEW_TASK. Web pages open through the analytics H5 service with a
 * WebConfig. The invite and VIP pages pass the stored launch count, the first-launch time and the
 * not-used time as JSON URL parameters. pickImage uses the caller's activity so that a result can
 * come back to it.
 */
package app.watermark.nav

import android.app.Activity
import android.content.Intent
import androidx.annotation.StringRes
import app.json.builder.JsonBuilder
import app.json.builder.putNumber
import app.json.builder.putString
import app.runtime.RuntimeContext
import app.analytics.Analytics
import app.url.UrlConfig
import com.lib.service.data.WebConfig
import com.lib.service.data.WlbEvent
import com.syderia.camera.core.func.AppSettings
import com.syderia.camera.core.repo.data.TemplateData
import com.syderia.camera.core.route.Router
import com.syderia.camera.core.ui.activity.EditTemplateActivity
import com.syderia.camera.core.ui.activity.ShareActivity
import com.syderia.camera.core.ui.activity.SharePageParams

/**
 * Opens a titled, non-fullscreen page with a back button; the title text is looked up from the
 * resource id through the application context.
 */
fun openUrlWithTitle(url: String, @StringRes titleRes: Int) {
    val title = RuntimeContext.context.getString(titleRes)
    openH5Page(
        url,
        WebConfig(
            showTitle = true,
            showBack = true,
            title = title,
            fullScreen = false,
            immersive = false
        )
    )
}

/**
 * A non-activity context can start an activity only with FLAG_ACTIVITY_NEW_TASK; the flag is added
 * to the caller's intent in place.
 */
fun startIntentNewTask(intent: Intent) {
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    RuntimeContext.context.startActivity(intent)
}

fun startActivityByClass(clz: Class<out Activity>) {
    RuntimeContext.context.startActivity(Intent(RuntimeContext.context, clz).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    })
}

fun openTemplateEditor(data: TemplateData, category: String?) {
    startIntentNewTask(Intent(RuntimeContext.context, EditTemplateActivity::class.java).apply {
        putExtra("data", data)
        putExtra("category", category)
    })
    // Sent after the start request, as a click on edit from home, whatever the category.
    Analytics.tracker().sendEvent(WlbEvent("click", "edit", "home"))
}

/**
 * When h5Service returns null, nothing opens and no error is raised; a null url or config is
 * passed on unchanged.
 */
fun openH5Page(url: String?, config: WebConfig? = null) {
    Analytics.h5Service()?.openH5Activity(url, config)
}

fun openH5WithStats(tabType: String? = null) {
    openH5Page(
        UrlConfig.inviteUrl,
        WebConfig(
            showTitle = false,
            immersive = false,
            urlParams = JsonBuilder().apply {
                // activeTime is 0 when recordFirstLaunchTime has never run.
                putNumber("activeTime", getFirstLaunchTime())
                putNumber("notUsed", AppSettings.notUsedTime())
                putNumber("launchCount", getLaunchCount())
                // Null and empty tabType are both left out of the JSON rather than sent as empty
                // strings.
                if (!tabType.isNullOrEmpty()) {
                    putString("tabType", tabType)
                }
            }.toString()
        )
    )
}

fun openArMain(cmd: String?) {
    val params = mutableMapOf<String, String>()
    // A null or empty cmd gives an empty parameter map, so the route opens with no cmd.
    if (!cmd.isNullOrEmpty()) {
        params["cmd"] = cmd
    }
    Router.openActivity("/ar/activity/main", params)
}

fun openSharePage(data: SharePageParams) {
    startIntentNewTask(Intent(RuntimeContext.context, ShareActivity::class.java).apply {
        putExtra("pageParams", data)
    })
}

fun pickImage(activity: Activity) {
    val intent = Intent(Intent.ACTION_PICK)
    intent.type = "image/*"
    // Request code 1 identifies this pick when the activity receives the result.
    activity.startActivityForResult(intent, 1)
}

fun openStatisticsPage(statisticsType: String? = null, tabType: String? = null, pageFrom: String? = null) {
    openH5Page(
        UrlConfig.vipUrl,
        WebConfig(
            showTitle = false,
            urlParams = JsonBuilder().apply {
                // Same three statistics as openH5WithStats, and each optional string is added only
                // when non-empty; for example, passing only pageFrom = "home" yields activeTime,
                // notUsed, launchCount and pageFrom.
                putNumber("activeTime", getFirstLaunchTime())
                putNumber("notUsed", AppSettings.notUsedTime())
                putNumber("launchCount", getLaunchCount())
                if (!statisticsType.isNullOrEmpty()) {
                    putString("statisticsType", statisticsType)
                }
                if (!tabType.isNullOrEmpty()) {
                    putString("tabType", tabType)
                }
                if (!pageFrom.isNullOrEmpty()) {
                    putString("pageFrom", pageFrom)
                }
            }.toString()
        )
    )
}
