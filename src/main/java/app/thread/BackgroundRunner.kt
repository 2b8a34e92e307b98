/*
 * Gives Java and Kotlin one place to move work between threads: a cached pool for background tasks
 * and a main-looper Handler for UI work.
 */
package app.thread

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * [execute] runs work on a background pool; [post], [postDelayed] and [runDelayed] hand work back
 * to the main thread.
 */
object BackgroundRunner {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A cached pool reuses idle threads and starts new ones when none is free, so tasks start at
     * once rather than wait in a queue.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(task: Runnable) {
        executor.execute(task)
    }

    @JvmStatic
    fun post(task: Runnable) {
        mainHandler.post(task)
    }

    @JvmStatic
    fun postDelayed(task: Runnable, delayMillis: Long) {
        // The delay counts from now on the main looper's clock, and the task then runs on the main
        // thread.
        mainHandler.postDelayed(task, delayMillis)
    }

    /** Same as [postDelayed]. */
    @JvmStatic
    fun runDelayed(task: Runnable, delayMillis: Long) = postDelayed(task, delayMillis)
}
