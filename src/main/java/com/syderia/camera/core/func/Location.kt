/*
 * Keeps one shared location and weather state and reports results to queued listeners. A request
 * goes through LocationHelper, whose callback lands in handleLocation; a good fix fills
 * locationInfo, saves it through AppSettings and starts a weather fetch that ends in applyWeather.
 * Listeners are queued without duplicates, and the companion getters read the shared instance for
 * display text.
 */
package com.syderia.camera.core.func

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.dialog.LocationGuideDialog
import app.location.LocationHelper
import app.remote.UserInfoRequests
import com.syderia.camera.utils.LocationSettingUtils
import app.watermark2.TextHolder
import com.lib.remote.RequestCallback
import com.tencent.map.geolocation.TencentLocation
import com.syderia.camera.core.bean.WeatherInfo
import com.syderia.camera.core.permission.PermissionUtil
import app.toast.ToastUtil

class Location private constructor() {

    private val locationRequester = LocationHelper()

    var locationInfo = TextHolder()
        private set
    var weatherInfo = WeatherInfo()
        private set
    private val locationListeners = mutableListOf<LocationListener>()
    private val weatherListeners = mutableListOf<WeatherListener>()

    /**
     * Must run before requestLocation, since it installs the callback that routes results to
     * handleLocation; a saved location replaces the blank TextHolder so the getters have values
     * before the first fix.
     */
    fun init(context: Context) {
        locationRequester.init(context)
        locationRequester.locationCallback = { location, errCode ->
            handleLocation(location, errCode)
        }
        AppSettings.getLocation()?.let {
            locationInfo = it
        }
    }

    /**
     * Checks permission, then the system location switch, then makes a non-silent request; with
     * the switch off, a guide dialog offers the settings screen and no request is made, and a
     * denied permission does nothing.
     */
    fun checkAndStartLocation(
        activity: FragmentActivity,
        locationListener: LocationListener,
        weatherListener: WeatherListener,
    ) {
        PermissionUtil.requestLocationWithDialog(activity) { isGranted ->
            if (isGranted) {
                LocationSettingUtils.isLocationSettingOpen(activity) { isOpen ->
                    if (isOpen) {
                        requestLocation(activity, false, false, locationListener, weatherListener)
                    } else {
                        LocationGuideDialog.showDialog(activity) {
                            LocationSettingUtils.openLocationSettings(activity)
                        }
                    }
                }
            }
        }
    }

    fun requestLocation(
        ctx: Context,
        silent: Boolean,
        forceRefresh: Boolean,
        locationListener: LocationListener?,
        weatherListener: WeatherListener?,
    ) {
        if (!silent) ToastUtil.show("自动定位中...")

        // A listener is added only if it is not already queued, so repeated requests do not call
        // it twice.
        locationListener?.let {
            if (!locationListeners.contains(it)) locationListeners.add(it)
        }
        weatherListener?.let {
            if (!weatherListeners.contains(it)) weatherListeners.add(it)
        }

        locationRequester.requestLocation(ctx)
    }

    /**
     * A null location reports failure but returns before the clear below, so those listeners stay
     * queued for the next result.
     */
    private fun handleLocation(tencentLocation: TencentLocation?, errCode: Int) {
        if (tencentLocation == null) {
            locationListeners.forEach { it.onFailed() }
            return
        }
        if (errCode == TencentLocation.ERROR_OK) {
            if (tencentLocation.address == null) {
                locationInfo.address = ""
            } else {
                locationInfo.address = tencentLocation.address
            }
            locationInfo.longitude = tencentLocation.longitude.toString()
            locationInfo.latitude = tencentLocation.latitude.toString()
            locationInfo.altitude = tencentLocation.altitude.toString()
            // Listeners hear success before the weather fetch and the save, and can already read
            // the updated locationInfo.
            locationListeners.forEach { it.onSuccess() }
            updateWeather(locationInfo.longitude, locationInfo.latitude)
            AppSettings.saveLocation(locationInfo)
        } else {
            locationListeners.forEach { it.onFailed() }
        }
        // Reached for both an OK fix and an error code, so each queued listener gets one answer
        // for that result.
        locationListeners.clear()
    }

    /**
     * A null weather notifies failure and keeps both the old weatherInfo and the queued weather
     * listeners; a value replaces weatherInfo, notifies and clears them.
     */
    private fun applyWeather(weather: WeatherInfo?) {
        if (weather == null) {
            weatherListeners.forEach { it.onFailed() }
            return
        }
        weatherInfo = weather
        weatherListeners.forEach { it.onSuccess() }
        weatherListeners.clear()
    }

    private fun updateWeather(longitude: String, latitude: String) {
        UserInfoRequests.fetchWeather(longitude, latitude, object : RequestCallback<WeatherInfo> {
            // A successful call that carries null data still takes the failure path in
            // applyWeather.
            override fun onSuccess(data: WeatherInfo?) {
                Log.e("tencentLocation", "updateWeather onSuccess: ${data}")
                applyWeather(data)
            }

            override fun onCompleted() {
                super.onCompleted()
            }

            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                Log.e("tencentLocation", "updateWeather onFail: ${code}, ${msg}")
                applyWeather(null)
            }

        })
    }

    fun stopLocation() {
        locationRequester.release()
    }

    companion object {
        /**
         * Synchronized lazy creation gives one shared instance across threads.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Location() }

        fun getInstance(): Location {
            return lazyInstance.value
        }

        /**
         * Joins the non-empty parts with spaces; e.g. weather "Cloudy", temperature 25, direction
         * "N" and level 0 give "Cloudy 25°C N", with the level dropped because it is not above 0;
         * a null weather text leaves a leading space.
         */
        fun getWeatherText(): String {
            val weather = getInstance().weatherInfo
            var result = weather.weather ?: ""
            val temp = weather.temperature
            if (temp != null) {
                result += " ${temp}°C"
            }
            val direction = weather.windDirection
            if (!direction.isNullOrEmpty()) {
                result += " ${direction}"
            }
            val level = weather.windLevel
            if (level != null && level > 0) {
                result += " 风力${weather.windLevel}级"
            }
            return result
        }

        fun getAddress(): String {
            return getInstance().locationInfo.address
        }

        fun getAltitude(): String {
            return getInstance().locationInfo.altitude
        }

        fun getLatitude(): String {
            return getInstance().locationInfo.latitude
        }

        fun getLongitude(): String {
            return getInstance().locationInfo.longitude
        }

        /**
         * 获取格式化的经纬度
         */
        fun getCoordinates(): String {
            val location = getInstance().locationInfo
            val longitude = location.longitude
            val latitude = location.latitude
            // Empty only when both parts are empty; longitude "120.1" and latitude "30.2" give
            // "120.1,30.2", and a lone latitude gives ",30.2".
            return if (longitude.isEmpty() && latitude.isEmpty()) {
                ""
            } else "$longitude,$latitude"
        }
    }
}
