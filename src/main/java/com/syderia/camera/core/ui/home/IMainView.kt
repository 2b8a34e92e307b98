/*
 * Contract a home screen implements so the lifecycle observer can reach its activity, intent and
 * permission callback.
 */
package com.syderia.camera.core.ui.home

import android.content.Intent
import androidx.fragment.app.FragmentActivity

interface IMainView {

    /** 可选择当前Activity */
    fun optActivity(): FragmentActivity

    /** 可选择Intent */
    fun optIntent(): Intent?

    /** 相机权限被授予 */
    fun onCameraPermissionGranted()
}
