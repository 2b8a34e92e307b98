/*
 * Reports how a download ended: the saved file's path, or a failure.
 */
package com.lib.service.interaction.callbacks

/**
 * Told where a download was saved, or that it failed.
 */
interface IDownloadCallback {
    fun onSuccessful(path: String)

    fun onFailed()
}
