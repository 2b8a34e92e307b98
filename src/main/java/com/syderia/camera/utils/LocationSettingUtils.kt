/*
 * Checks whether any location provider is enabled, reporting through a callback on the main
 * thread, and opens the system location settings screen.
 */
package com.syderia.camera.utils

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * 位置设置工具类
 */
class LocationSettingUtils {
    companion object {

        /**
         * 检查系统位置设置是否开启（异步版本）
         * @param context 上下文
         * @param callback 回调，返回位置服务是否开启
         */
        fun isLocationSettingOpen(context: Context, callback: (Boolean) -> Unit) {
            // Each call launches in a fresh main-thread scope, so the callback always runs on the
            // main thread.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

                    // 检查GPS和网络定位是否开启
                    val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

                    // Either provider counts: GPS off with network on still reports true.
                    callback(gpsEnabled || networkEnabled)

                } catch (e: Exception) {
                    // Any failure, such as the service lookup or cast, is reported as enabled so
                    // callers proceed.
                    callback(true) // 异常时默认放行
                }
            }
        }

        /**
         * 打开系统位置设置页面
         * @param context 上下文
         */
        fun openLocationSettings(context: Context) {
            val intent = Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS).apply {
                // Required when the context is not an Activity, where startActivity otherwise
                // throws.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
