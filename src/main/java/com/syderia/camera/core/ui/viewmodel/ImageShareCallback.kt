/*
 * Share callback that toasts the error message and does nothing on success.
 */
package com.syderia.camera.core.ui.viewmodel

import com.syderia.camera.core.third.share.ShareCallBack
import app.toast.ToastUtil

class ImageShareCallback : ShareCallBack {
    override fun onError(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun onSuccess() {

    }
}
