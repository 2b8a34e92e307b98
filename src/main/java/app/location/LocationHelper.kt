/*
 * Wraps Tencent's location SDK to fetch a single fresh position and hand it to locationCallback.
 * init must run first to set the key, record privacy consent and obtain the manager. Without init,
 * requestLocation's safe call on the null manager does nothing. The listener is built once and
 * reused by later requests, and it forwards each result to whatever callback is set when the
 * result arrives.
 */
package app.location

import android.content.Context
import android.os.Looper
import android.util.Log
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationManagerOptions
import com.tencent.map.geolocation.TencentLocationRequest

class LocationHelper {

    private var locationManager: TencentLocationManager? = null
    private var locationListener: TencentLocationListener? = null
    /**
     * Receives the possibly null location and the SDK error code; it is read at delivery time, so
     * it can be swapped between requests.
     */
    var locationCallback: ((TencentLocation?, Int) -> Unit)? = null

    fun init(context: Context) {
        TencentLocationManagerOptions.setKey("YOUR_TENCENT_LOCATION_KEY")
        TencentLocationManager.setUserAgreePrivacy(true)
        locationManager = TencentLocationManager.getInstance(context)
    }

    fun ensureListener() {
        try {
            // Built only once; later calls keep the existing listener.
            if (locationListener == null) {
                locationListener = object : TencentLocationListener {

                    override fun onLocationChanged(
                        location: TencentLocation?,
                        error: Int,
                        reason: String?
                    ) {
                        Log.i(logTag, "onLocationChanged: $location")
                        locationCallback?.invoke(location, error)
                    }

                    override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
                        Log.i(logTag, "onStatusUpdate: name:$name  status:$status  desc:$desc")
                    }
                }
            }
        } catch (e: Throwable) {
            // If building the listener throws, the trace is printed and locationListener stays as
            // it was.
            e.printStackTrace()
        }
    }

    fun release(){
    }

    fun requestLocation(ctx: Context) {
        ensureListener()
        val request = TencentLocationRequest.create()
        request.setAllowGPS(true)
        // Cache is disabled so each request asks for a new fix rather than a stored one.
        request.setAllowCache(false)
        request.setAllowDirection(true)
        request.setIndoorLocationMode(true)
        request.setLocMode(10)
        request.setGpsFirst(true)
        // GPS is tried first, waiting up to 3000 ms before the SDK may fall back to other sources.
        request.setGpsFirstTimeOut(3000)
        // Results are delivered on the main looper, so locationCallback runs on the UI thread.
        locationManager?.requestSingleFreshLocation(request, locationListener, Looper.getMainLooper())
    }

    companion object {

        const val logTag = "tencentLocation"
    }
}
