package app.coroutine

import kotlin.SinceKotlin
import kotlin.coroutines.Continuation

/**
 * Hook called with a newly created coroutine's completion; returns it unchanged.
 */
@SinceKotlin("1.3")
internal fun <T> onCoroutineCreated(completion: Continuation<T>): Continuation<T> {
    // Returned unchanged, so no extra continuation is placed between the coroutine and its
    // completion.
    return completion
}

/**
 * No-op hook that receives a coroutine frame.
 */
@Suppress("UNUSED_PARAMETER")
@SinceKotlin("1.3")
internal fun checkFrame(frame: Continuation<*>) {
}

/**
 * No-op hook that receives a coroutine frame.
 */
@Suppress("UNUSED_PARAMETER")
@SinceKotlin("1.3")
internal fun releaseFrame(frame: Continuation<*>) {

}
