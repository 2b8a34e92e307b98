/*
 * Fetches the orders waiting to be reported on the main looper, sends pay-success analytics events
 * for each order, then confirms each order with the server. A failed fetch re-posts
 * MSG_REQUEST_REPORT and a failed confirm re-posts MSG_REPORT_ORDER, both after RETRY_DELAY_MS.
 * handleMessage routes these messages back into requestReport or reportOrderNo. Two counters cap
 * the attempts: reportAttempts for fetches, and retryCount for confirms, which all orders share.
 * Any successful confirm calls clearState, which zeroes both counters and drops a queued fetch
 * retry.
 */
package report

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.lib.remote.RequestCallback
import com.lib.service.data.WlbEvent
import com.syderia.camera.core.report.NeedReportData
import app.remote.ReportRequests
import app.analytics.Analytics

/**
 * 在主线程拉取待上报的订单并发送支付成功事件，请求失败时延迟重试
 */
object ReportHandler : Handler(Looper.getMainLooper()) {

    /**
     * Delay before a failed fetch or a failed confirm is tried again.
     */
    private const val RETRY_DELAY_MS = 500L
    /**
     * The counters are checked with "greater than", so each allows eleven calls (counts 0 through
     * 10) before it stops, until clearState resets it.
     */
    private const val MAX_ATTEMPTS = 10

    private const val MSG_REQUEST_REPORT = 10001
    private const val MSG_REPORT_ORDER = 10002

    /**
     * Fetch attempts since the last clearState; nothing else lowers this value.
     */
    private var reportAttempts = 0
    /**
     * Confirm attempts across all orders since the last clearState, counted even for orders that
     * have no number.
     */
    private var retryCount = 0

    @Synchronized
    fun requestReport() {
        if (reportAttempts > MAX_ATTEMPTS) return
        reportAttempts++
        ReportRequests.fetchNeedReport(ReportCallback())
    }

    private fun clearState() {
        // Drops a queued fetch retry; queued finish retries of other orders stay.
        removeMessages(MSG_REQUEST_REPORT)
        reportAttempts = 0
        retryCount = 0
    }

    /**
     * Null data, a null list and null entries are skipped. Events go out before the confirm, and a
     * confirm retry repeats only finishReport, so the events are not sent again.
     */
    private fun reportOrders(data: NeedReportData?) {
        data?.orderList?.forEach { order ->
            order?.let {
                Analytics.getStatisticsService()?.sendEvent(
                    WlbEvent(
                        "success",
                        "tab",
                        "pay",
                        it.source,
                        it.amount.toString(),
                        it.tabType,
                        vipType = it.vipType,
                        orderId = it.orderNo
                    )
                )
                // Only the exact string "1" sends the extra first-payment event.
                if (it.isFirst == "1") {
                    Analytics.getStatisticsService()?.sendEvent(
                        WlbEvent(
                            "success",
                            "first",
                            "pay",
                            it.source,
                            it.amount.toString(),
                            it.tabType,
                            vipType = it.vipType,
                            orderId = it.orderNo
                        )
                    )
                }
                if (it.isLimitedTime == "1") {
                    Analytics.getStatisticsService()?.sendEvent(
                        WlbEvent(
                            "success",
                            "limitedtime",
                            "pay",
                            it.limitedTimeS
                        )
                    )
                }
                reportOrderNo(it.orderNo)
            }
        }
    }

    @Synchronized
    private fun reportOrderNo(orderNo: String?) {
        if (retryCount > MAX_ATTEMPTS) return
        // The counter goes up before the empty check, so an order with a null or empty number
        // still uses one of the eleven slots.
        retryCount++
        if (orderNo.isNullOrEmpty()) return
        ReportRequests.finishReport(orderNo, RetryCallback(orderNo))
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == MSG_REQUEST_REPORT) {
            requestReport()
        } else if (msg.what == MSG_REPORT_ORDER) {
            // Confirm retries arrive here on the main looper, with the order number that
            // RetryCallback stored in msg.obj.
            reportOrderNo(msg.obj as String?)
        }
    }

    class ReportCallback : RequestCallback<NeedReportData> {
        override fun onSuccess(data: NeedReportData?) {
            reportOrders(data)
        }

        override fun onFail(code: Int, message: String?) {
            sendEmptyMessageDelayed(MSG_REQUEST_REPORT, RETRY_DELAY_MS)
        }
    }

    class RetryCallback(private val orderNo: String?) : RequestCallback<Any> {
        // 上报完成后重置计数并清除待处理的拉取重试消息
        override fun onSuccess(data: Any?) {
            clearState()
        }

        override fun onFail(code: Int, message: String?) {
            val msg = Message.obtain()
            msg.what = MSG_REPORT_ORDER
            // The order number rides in obj, so the delayed retry confirms the same order.
            msg.obj = orderNo
            sendMessageDelayed(msg, RETRY_DELAY_MS)
        }
    }
}
