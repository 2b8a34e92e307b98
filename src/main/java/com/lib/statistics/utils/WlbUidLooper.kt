/*
 * Polls on the main thread until DeviceInfo has a uid, then repeatedly reports activation until
 * one request succeeds, giving up each phase 30 minutes after it began. Both phases share this
 * Handler's queue: CHECK_UID_WHAT messages rerun checkUid and REPORT_ACTIVE_WHAT messages rerun
 * reportActive through handleMessage. Each phase keeps its own running flag, start time, retry
 * delay and attempt counter, and the delay grows with elapsed time. Every ending, and each
 * no-network attempt, is sent as a WlbEvent through StatisticUtils.
 */
package com.lib.statistics.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.lib.service.data.WlbEvent
import com.lib.statistics.api.apiReportActive
import app.config.AppConfig
import app.logging.Logger
import app.json.AppContextHolder
import app.json.DateFormatter
import app.json.NetworkUtils
import app.device2.DeviceInfo
import app.device2.StatisticUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Bound to the main looper, so queued retries and handleMessage run on the main thread.
 */
internal class WlbUidLooper private constructor() : Handler(Looper.getMainLooper()) {
    companion object {
        const val TAG = "WlbUidLooper"
        /**
         * Single shared instance, created once under a lock on first access.
         */
        val instance: WlbUidLooper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WlbUidLooper()
        }
    }

    /**
     * Retry delays, chosen by the elapsed time since a phase started.
     */
    private val intervalShortMs: Long = 2000L
    private val intervalMs5s: Long = 5000L
    private val intervalMs10s: Long = 10000L
    private val intervalMs30s: Long = 30000L
    /**
     * Elapsed-time bounds: past 3, 5 and 10 minutes the delay becomes 5 s, 10 s and 30 s; past 30
     * minutes the phase ends.
     */
    private val gapThreshold3min: Long = 3 * 60 * 1000L
    private val gapThreshold5min: Long = 5 * 60 * 1000L
    private val gapThreshold10min: Long = 10 * 60 * 1000L
    private val gapThreshold30min: Long = 30 * 60 * 1000L

    /**
     * Distinct message codes, so each phase can remove or recognize its own retries.
     */
    private val CHECK_UID_WHAT: Int = 0x1000
    private val REPORT_ACTIVE_WHAT: Int = 0x1001

    /**
     * Guards start() so a second call while polling is ignored.
     */
    private val checkUidRunning: AtomicBoolean = AtomicBoolean(false)
    private var startTimeMillis: Long = 0L
    private var checkUidRetryMs: Long = intervalShortMs
    private var checkUidCount: Long = intervalShortMs

    /**
     * Same roles as the uid fields, for the activation report phase.
     */
    private val activeReportRunning: AtomicBoolean = AtomicBoolean(false)
    private var activeStartTimeMillis: Long = 0L
    private var activeReportRetryMs: Long = intervalShortMs
    private var activeReportCount: Long = intervalShortMs

    /**
     * Runs one uid check: on success it hands over to the report phase; otherwise it queues a
     * retry or ends the phase at the time limit.
     */
    private fun checkUid() {

        checkUidCount++
        Logger.d(TAG, "checkUid >> 查询次数：$checkUidCount")
        // Clears this loop's pending message before rescheduling, so only one delayed retry is
        // queued at a time; a queued activation report retry stays.
        removeMessages(CHECK_UID_WHAT)
        val uid = DeviceInfo.getWlbUid()
        if (!uid.isNullOrEmpty()) {
            Logger.d(TAG, "checkUid >> 查询成功，准备上报激活")
            stopCheckUid()
            startReportActive()
            reportCheckUidSuccess()
        } else {
            // resetDurTime both refreshes checkUidRetryMs and reports whether the 30-minute limit
            // still holds.
            if (resetDurTime()) {
                Logger.d(TAG, "checkUid >> $checkUidRetryMs" + "ms 后再次查询")
                sendEmptyMessageDelayed(CHECK_UID_WHAT, checkUidRetryMs)
            } else {
                Logger.d(TAG, "checkUid >> 已超过最大轮询时间，结束查询")
                stopCheckUid()
                reportCheckUidFail("over max loop time")
            }
        }
    }

    /**
     * Resets the start time and counter, then runs the first check at once on the caller's thread.
     */
    fun start() {
        if (checkUidRunning.get()) {
            return
        }
        checkUidRunning.set(true)

        val nowMillis = System.currentTimeMillis()
        startTimeMillis = nowMillis
        checkUidCount = 0L

        if (AppConfig.DEBUG) {
            Logger.d(TAG, "start >> 开始时间：" + DateFormatter.format(nowMillis))
        }

        checkUid()
    }

    /**
     * Clears only the flag checked by start(); queued messages are left in place.
     */
    fun stopCheckUid() {
        checkUidRunning.set(false)
    }

    fun stopActiveReport() {
        activeReportRunning.set(false)
    }

    /**
     * Enters the report phase once; further calls while it runs return early.
     */
    fun startReportActive() {
        if (activeReportRunning.get()) {
            return
        }
        activeReportRunning.set(true)

        activeStartTimeMillis = System.currentTimeMillis()
        activeReportCount = 0L

        Logger.d(TAG, "startReportActive >> 开始上报激活")
        reportActive()
    }

    private fun reportActive() {
        activeReportCount++
        Logger.d(TAG, "reportActive >> 上报次数：$activeReportCount")
        // Drops every queued message on this handler, including any pending uid retry, so at most
        // one report retry is queued.
        removeCallbacksAndMessages(null)

        // Refreshes activeReportRetryMs for the no-network delay; past the 30-minute limit the
        // no-network retries end.
        val withinMaxTime = resetActiveDurTime()
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.ctx())) {
            if (!withinMaxTime) {
                Logger.d(TAG, "reportActive >> 已超过最大轮询时间，结束上报")
                stopActiveReport()
                reportActiveFail("over max loop time")
                return
            }
            Logger.d(TAG, "reportActive >> 无网络，" + "$activeReportRetryMs" + "ms 后再次尝试上报")
            sendEmptyMessageDelayed(REPORT_ACTIVE_WHAT, activeReportRetryMs)
            // Each no-network attempt sends a fail event, yet the phase keeps retrying until the
            // time limit.
            reportActiveFail("no network")
        } else {

            // The request runs on the io scheduler while the result is handled on the main thread,
            // the same thread as handleMessage.
            CoroutineScope(Dispatchers.Main).launch {
                if (apiReportActive()) {
                    Logger.d(TAG, "reportActive >> 上报激活成功")
                    stopActiveReport()
                    reportActiveSuccess()
                } else {
                    // Measured again after the request returns, so a slow request counts toward
                    // the 30-minute limit.
                    if (resetActiveDurTime()) {
                        Logger.d(TAG, "reportActive >> 上报失败，" + "$activeReportRetryMs" + "ms 后再次尝试上报")
                        sendEmptyMessageDelayed(REPORT_ACTIVE_WHAT, activeReportRetryMs)
                    } else {
                        Logger.d(TAG, "checkUid >> 已超过最大轮询时间，结束上报")
                        stopActiveReport()
                        reportActiveFail("over max loop time")
                    }
                }
            }
        }
    }

    // Picks the next retry interval from the time elapsed since start; false once the maximum loop time is exceeded.
    private fun resetDurTime(): Boolean {
        val nowMillis = System.currentTimeMillis()
        val gap = nowMillis - startTimeMillis
        Logger.d(TAG, "resetDurTime >> gap = $gap")
        // Example: a gap of 4 minutes passes this check and takes the 3-minute branch, giving 5000
        // ms; 12 minutes gives 30000 ms; 31 minutes returns false.
        if (gap > gapThreshold30min) {
            return false
        }
        checkUidRetryMs = when {
            gap > gapThreshold10min -> {
                intervalMs30s
            }
            gap > gapThreshold5min -> {
                intervalMs10s
            }
            gap > gapThreshold3min -> {
                intervalMs5s
            }
            else -> {
                intervalShortMs
            }
        }
        return true
    }

    // Same as resetDurTime, measured from the start of the active report.
    private fun resetActiveDurTime(): Boolean {
        val nowMillis = System.currentTimeMillis()
        val gap = nowMillis - activeStartTimeMillis
        Logger.d(TAG, "resetActiveDurTime >> gap = $gap")
        if (gap > gapThreshold30min) {
            return false
        }
        activeReportRetryMs = when {
            gap > gapThreshold10min -> {
                intervalMs30s
            }
            gap > gapThreshold5min -> {
                intervalMs10s
            }
            gap > gapThreshold3min -> {
                intervalMs5s
            }
            else -> {
                intervalShortMs
            }
        }
        return true
    }

    /**
     * Routes each queued message back into its phase; other codes are ignored.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        val what = msg.what
        if (what == CHECK_UID_WHAT) {
            checkUid()
        } else if (what == REPORT_ACTIVE_WHAT) {
            reportActive()
        }
    }

    private fun reportCheckUidFail(reason: String) {
        // status holds the number of attempts. keyValue5 is the milliseconds since this loop started.
        StatisticUtils.sendEvent(
            WlbEvent(
                eventName = "fail",
                actionName = "loop",
                eventPage = "checkuid",
                status = checkUidCount.toString(),
                keyValue5 = (System.currentTimeMillis() - startTimeMillis).toString(),
                keyValue6 = reason
            )
        )
    }

    /**
     * status carries the number of checks made, which is 1 when the first check already finds a
     * uid.
     */
    private fun reportCheckUidSuccess() {
        StatisticUtils.sendEvent(
            WlbEvent(
                eventName = "success",
                actionName = "loop",
                eventPage = "checkuid",
                status = checkUidCount.toString()
            )
        )
    }

    private fun reportActiveSuccess() {
        StatisticUtils.sendEvent(
            WlbEvent(
                eventName = "success",
                actionName = "loop",
                eventPage = "activereport",
                status = activeReportCount.toString()
            )
        )
    }

    /**
     * Same fields as reportCheckUidFail, measured from the start of the report phase.
     */
    private fun reportActiveFail(reason: String) {
        StatisticUtils.sendEvent(
            WlbEvent(
                eventName = "fail",
                actionName = "loop",
                eventPage = "activereport",
                status = activeReportCount.toString(),
                keyValue5 = (System.currentTimeMillis() - activeStartTimeMillis).toString(),
                keyValue6 = reason
            )
        )
    }
}
