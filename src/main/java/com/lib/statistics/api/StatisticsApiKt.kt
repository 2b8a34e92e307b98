/*
 * Exposes the activation report as a suspend call: apiReportActive wraps reportActiveOnce in a
 * Single on the io scheduler and suspends until ReportActiveSubscriber emits true or false.
 */
@file:JvmName("StatisticsApiKt")

package com.lib.statistics.api

import com.lib.statistics.StatisticsServiceImpl
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.await

internal suspend fun apiReportActive(): Boolean {
    return Single.create<Boolean> { emitter -> reportActiveOnce(emitter) }
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .await()
}

private fun reportActiveOnce(emitter: SingleEmitter<Boolean>) {
    // Builds the API on each attempt and requests the current activeApiUrl.
    StatisticsApiFactory.createStatisticsApi()
        .reportActive(StatisticsServiceImpl.activeApiUrl)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(ReportActiveSubscriber(emitter))
}
