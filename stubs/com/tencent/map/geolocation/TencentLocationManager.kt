// Stands in for the Tencent location SDK (com.tencent.map.geolocation): single fixes from
// android.location.LocationManager (GPS, else the network provider), the address from Geocoder.
package com.tencent.map.geolocation

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.util.Locale

class TencentLocationManager private constructor(private val context: Context) {

    private val geocoder = Geocoder(context, Locale.getDefault())

    private class Fix(
        private val address: String?,
        private val longitude: Double,
        private val latitude: Double,
        private val altitude: Double
    ) : TencentLocation {
        override fun getAddress() = address
        override fun getLongitude() = longitude
        override fun getLatitude() = latitude
        override fun getAltitude() = altitude
    }

    /**
     * Asks the first enabled provider (GPS first when the request allows it) for one fix and
     * answers once on [looper]. With gpsFirst, a GPS that has not answered within the time-out
     * gives way to the network provider. No enabled provider answers at once with an error.
     * Returns 0 when the request was made.
     */
    @SuppressLint("MissingPermission")
    fun requestSingleFreshLocation(request: TencentLocationRequest, listener: TencentLocationListener?, looper: Looper): Int {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { (it != LocationManager.GPS_PROVIDER || request.allowGps) && manager.isProviderEnabled(it) }
        val handler = Handler(looper)
        if (providers.isEmpty()) {
            handler.post { listener?.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "no location provider") }
            return 0
        }
        var answered = false
        val platformListener = object : LocationListener {
            override fun onLocationChanged(location: android.location.Location) {
                if (answered) return
                answered = true
                manager.removeUpdates(this)
                listener?.onLocationChanged(toFix(location), TencentLocation.ERROR_OK, "OK")
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
                // From Android 10 (API 29) the platform never calls onStatusChanged, so
                // onStatusUpdate is then never heard here, unlike the Tencent SDK, which reports
                // its GPS, Wi-Fi and cell states through it.
                listener?.onStatusUpdate(provider, status, null)
            }

            override fun onProviderEnabled(provider: String) {}

            override fun onProviderDisabled(provider: String) {}
        }
        manager.requestSingleUpdate(providers[0], platformListener, looper)
        if (providers.size > 1 && request.gpsFirst && providers[0] == LocationManager.GPS_PROVIDER) {
            handler.postDelayed({
                if (!answered) manager.requestSingleUpdate(providers[1], platformListener, looper)
            }, request.gpsFirstTimeOut)
        }
        // Always 0 here, even with no enabled provider; the Tencent SDK returns a non-zero code
        // when it cannot register the request, such as with a wrong key.
        return 0
    }

    private fun toFix(location: android.location.Location): TencentLocation {
        val address = try {
            geocoder.getFromLocation(location.latitude, location.longitude, 1)
                ?.firstOrNull()?.getAddressLine(0)
        } catch (e: Exception) {
            null
        }
        return Fix(address, location.longitude, location.latitude, location.altitude)
    }

    companion object {
        private var instance: TencentLocationManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): TencentLocationManager {
            // One manager for the application's context.
            val app = context.applicationContext ?: context
            return instance?.takeIf { it.context === app } ?: TencentLocationManager(app).also { instance = it }
        }

        /** The privacy consent is the app's own; nothing here depends on it. */
        @JvmStatic
        fun setUserAgreePrivacy(agree: Boolean) {
        }
    }
}
