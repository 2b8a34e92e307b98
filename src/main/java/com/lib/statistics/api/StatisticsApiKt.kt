@file:JvmName("StatisticsApiKt")

package com.lib.statistics.api

import com.lib.statistics.StatisticsServiceImpl
import io.reactivex.SingleEmitter
import kotlinx.coroutines.rx2.await
import o00oo0O.Oooo0_2
import o00oooo0.o00O0_2

/**
 * Suspends until the subscriber emits: true once a response arrives, false when the request fails.
 */
internal suspend fun apiReportActive(): Boolean {
    return Oooo0_2.OooOo0o { emitter -> reportActiveOnce(emitter) }
        .o0000OO(o00O0_2.OooO0Oo())
        .o000000(o00O0_2.OooO0Oo())
        .await()
}

private fun reportActiveOnce(emitter: SingleEmitter<Boolean>) {
    // Each attempt builds a fresh API instance and reads activeApiUrl as it is at that moment.
    val result = StatisticsApiFactory.createStatisticsApi()
        .reportActive(StatisticsServiceImpl.activeApiUrl)
        .o00oo0(o00O0_2.OooO0Oo())
        .o0oOO(o00O0_2.OooO0Oo())
    result.subscribe(ReportActiveSubscriber(emitter))
}
