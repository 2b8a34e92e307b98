/*
 * Wraps the WlbStatistic SDK. init applies every WlbConfigure setting before starting the SDK,
 * stamps the app client with version data, then fills a cached common-message JSON on a background
 * thread. sendEvent copies a WlbEvent's fields into an SDK property event and sends it either at
 * once or normally, while sendSelfDefinedEvent forwards raw JSON. The cached message is state
 * shared by getCommonMsg, refreshCommonMsg and getCommonMsgCache. Both send methods return
 * silently when no app client is available.
 */
package app.device2

import android.app.Application
import app.config.AppConfig
import app.json.AppContextHolder
import app.json.JsonUtils
import app.logging.Logger
import app.thread.BackgroundRunner
import com.lib.service.data.WlbEvent
import com.statistic2345.WlbConfigure
import com.statistic2345.WlbStatistic
import com.statistic2345.internal.bean.BeanPrivacy
import org.json.JSONObject
import java.util.HashSet

object StatisticUtils {
    /**
     * Stays null until getCommonMsg receives a non-null message, then is reused.
     */
    private var commonMsg: JSONObject? = null

    fun getCommonMsg(): JSONObject? {
        // Asks the SDK only while the cache is null. A null answer leaves the cache empty, so the
        // next call asks again.
        if (commonMsg == null) {
            commonMsg = WlbStatistic.getAppClient(AppContextHolder.context()).getCommonMsg()
        }
        return commonMsg
    }

    /**
     * Never fetches; returns null until getCommonMsg or refreshCommonMsg has filled the cache.
     */
    fun getCommonMsgCache(): JSONObject? = commonMsg

    fun init(application: Application?) {
        WlbConfigure.setDebugEnable(AppConfig.debugMode)
        WlbConfigure.submitPolicyGrantResult(true)
        WlbConfigure.setMainChannel(AppContextHolder.channel())
        WlbConfigure.setProcessMonitorEnable(true)
        WlbConfigure.setThirdAppsTrafficDataEnable(false)
        WlbConfigure.setCheckVirtualApkEnable(false)
        WlbConfigure.setCheatInstallApkDataEnable(false)
        WlbConfigure.setAppArriveIntervalHours(2)
        WlbConfigure.setPrivacyConfig(
            BeanPrivacy.newBuilder().setUserFromUpdateShow(true).setForceShow(false).build()
        )
        WlbConfigure.setActivityBlackList(HashSet())
        WlbConfigure.setCheckPermissionBeforeCreateUid(false)
        // The SDK starts only after all the settings above are applied. If it then returns no
        // client, version stamping is skipped.
        WlbStatistic.init(application)
        WlbStatistic.getAppClient(application)?.apply {
            setVersionCode(AppContextHolder.versionCode())
            setVersionName(AppContextHolder.versionName())
        }
        // Runs the fetch off the calling thread, so init does not wait for it.
        BackgroundRunner.execute { refreshCommonMsg() }
    }

    fun sendEvent(event: WlbEvent?) {
        // Events with a null or empty action id are dropped. All events are also dropped when no
        // app client exists.
        if (event == null || event.getActionId().isNullOrEmpty()) return
        val wlbClient = WlbStatistic.getAppClient(AppContextHolder.context()) ?: return
        if (AppConfig.debugMode) {
            Logger.debug("WlbUtils", "sendEvent: ${JsonUtils.toJson(event)}")
        }
        // Builds one property event from the WlbEvent's fields. The left and top values become the
        // click coordinates, and the extend value is added as extra properties.
        val propEvent = wlbClient
            .newPropEvent(event.getActionId())
            .pageName(event.getPageName())
            .position(event.getPosition())
            .type(event.getType())
            .adsource(event.getAdSource())
            .clickRelativeCoordinate(event.getLeft(), event.getTop())
            .presentLink(event.getPresentLink())
            .lastLink(event.getLastLink())
            .picId(event.getPicId())
            .material(event.getPicId())
            .status(event.getStatus())
            .requestType(event.getRequestType())
            .htmlVersion(event.getHtmlVersion())
            .taskid(event.getTaskId())
            .column1(event.getColumn1())
            .column2(event.getColumn2())
            .column3(event.getColumn3())
            .column4(event.getColumn4())
            .column5(event.getColumn5())
            .addExtendProps(event.getExtend())
        // Uses sendNow only when the event asks for it; otherwise it takes the SDK's normal send
        // path.
        if (event.getSendNow()) {
            propEvent.sendNow()
        } else {
            propEvent.send()
        }
    }

    /**
     * Fills the cache only while it is still null, so it never replaces a message that is already
     * cached.
     */
    fun refreshCommonMsg() {
        getCommonMsg()
    }

    /**
     * Null events are ignored. Any other JSON goes to the SDK unchanged.
     */
    fun sendSelfDefinedEvent(event: JSONObject?) {
        if (event == null) return
        val wlbClient = WlbStatistic.getAppClient(AppContextHolder.context()) ?: return
        wlbClient.onSelfDefinedEvent(event)
    }
}
