/*
 * Callback contract a share flow reports to: success, or failure with a message.
 */
package com.syderia.camera.core.third.share

/**
 * Description: 分享平台回调.
 */
interface ShareCallBack {
    fun onSuccess()
    fun onError(msg: String): Unit
}
