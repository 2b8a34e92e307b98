/*
 * ARouter provider that saves url to path and reports through the callback, which may be null.
 */
package com.lib.service.services

import com.alibaba.android.arouter.facade.template.IProvider
import com.lib.service.interaction.callbacks.IDownloadCallback

/**
 * Downloads a URL to a file.
 */
interface IDownloadService : IProvider {
    fun downloadToPath(url: String, path: String, callback: IDownloadCallback?)
}
