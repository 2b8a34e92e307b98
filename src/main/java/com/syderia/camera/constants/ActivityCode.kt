/*
 * Integer request codes for picking images; each value must stay unique.
 */
package com.syderia.camera.constants

/**
 * 跳转code
 */
interface ActivityCode {
    companion object {

        // 选择照片
        const val REQ_CODE_IMAGE_PICK = 1
        const val REQ_CODE_IMAGE_PICK_CUSTOM = 2
    }
}
