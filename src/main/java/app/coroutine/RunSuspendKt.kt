package app.coroutine

import kotlin.SinceKotlin
import kotlin.coroutines.startCoroutine

/**
 * Starts the coroutine and blocks the current thread until it completes.
 */
@SinceKotlin("1.3")
@Throws(InterruptedException::class)
internal fun runSuspend(block: suspend () -> Unit) {
    val continuation = BlockingContinuation()
    block.startCoroutine(continuation)
    // If the block finished inside startCoroutine, this returns at once because the result is
    // already stored.
    continuation.awaitResult()
}
