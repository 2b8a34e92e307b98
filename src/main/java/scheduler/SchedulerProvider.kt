/*
 * Hands out RxJava's io scheduler through a static call that Java can use.
 */
package scheduler

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

object SchedulerProvider {

    /** RxJava's io scheduler. */
    @JvmStatic
    fun ioThread(): Scheduler = Schedulers.io()
}
