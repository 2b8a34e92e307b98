/*
 * Share callback that toasts any error message and ignores success.
 */
package com.syderia.camera.core.ui.viewmodel

import com.syderia.camera.core.third.share.ShareCallBack
import app.toast.ToastUtil

class DefaultShareCallback : ShareCallBack {
    override fun onError(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun onSuccess() {

    }
}
