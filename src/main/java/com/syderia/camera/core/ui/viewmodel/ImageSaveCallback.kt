/*
 * Reports a gallery save with a toast; on failure it first runs the interface's default onFailed.
 */
package com.syderia.camera.core.ui.viewmodel

import com.syderia.camera.core.storage.MStorage
import app.toast.ToastUtil

class ImageSaveCallback : MStorage.IStorageCallback<String> {
    override fun onSuccess(data: String) {
        ToastUtil.showToast("保存成功")
    }

    override fun onFailed() {
        super.onFailed()
        ToastUtil.showToast("保存失败")
    }
}
