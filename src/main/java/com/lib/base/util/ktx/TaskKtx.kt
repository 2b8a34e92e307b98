/*
 * Lets callers cancel a possibly null pending task without a check.
 */
package com.lib.base.util.ktx

import loading.PendingTask

/**
 * Ends a pending loading task, if any.
 */
fun PendingTask?.cancelTask() {
    this?.cancel()
}
