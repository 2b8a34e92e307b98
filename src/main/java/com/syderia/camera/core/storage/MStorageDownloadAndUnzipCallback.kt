/*
 * Unpacks a downloaded archive into targetDir. A failed download is passed straight to callback. A
 * successful one starts an IO coroutine that hands the downloaded path to
 * MStorage.UnzipDownloadCallback with the ".zip" suffix, and that callback reports through the
 * same callback.
 */
package com.syderia.camera.core.storage

import com.lib.service.interaction.callbacks.IDownloadCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 下载并解压ZIP包的回调类
 *
 * 下载成功后在 IO 协程中处理下载的文件，并把结果回调给调用者
 *
 */
class MStorageDownloadAndUnzipCallback(
    private val featureKey: String,
    private val targetDir: String,
    /** 存储操作回调，用于返回处理结果 */
    private val callback: MStorage.IStorageCallback<List<String>>?,
) : IDownloadCallback {
    /**
     * 下载失败回调
     * 当ZIP文件下载失败时触发，通知调用者失败
     */
    override fun onFailed() {
        // A null callback drops the failure without any signal.
        callback?.onFailed()
    }

    /**
     * 下载成功回调
     * 当ZIP文件下载成功后，在 IO 协程中启动解压操作
     *
     * @param path 下载完成的ZIP文件本地路径
     */
    override fun onSuccessful(path: String) {
        // Each success builds its own scope, so the unzip runs off the calling thread and is not
        // bound to any caller's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            MStorage.UnzipDownloadCallback(".zip", targetDir, callback).onSuccessful(path)
        }
    }
}
