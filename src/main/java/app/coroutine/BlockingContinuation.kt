package app.coroutine

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Continuation whose result can be awaited by blocking the current thread.
 */
class BlockingContinuation : Continuation<Unit> {
    var result: Result<Unit>? = null

    /**
     * Blocks current thread until [result] is set
     */
    @Throws(InterruptedException::class)
    fun awaitResult(): Unit = synchronized(this) {
        // Re-checks after every wakeup, so spurious wakeups keep waiting.
        while (true) {
            // getOrThrow rethrows the block's failure to the waiting caller; Unit is non-null, so
            // success always returns.
            result?.getOrThrow()?.let { return@awaitResult }
            (this as java.lang.Object).wait()
        }
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    /**
     * Same lock as awaitResult, so the waiter sees the result.
     */
    override fun resumeWith(result: Result<Unit>) = synchronized(this) {
        this.result = result
        (this as java.lang.Object).notifyAll()
    }
}
