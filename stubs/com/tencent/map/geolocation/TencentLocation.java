// Stands in for the Tencent location SDK (com.tencent.map.geolocation), whose served AAR needs its
// Android-only native library: a fix from android.location.LocationManager, its address from Geocoder.
package com.tencent.map.geolocation;

/** One fix: coordinates in degrees, altitude in metres, the address line (null when none was found). */
public interface TencentLocation {
    int ERROR_OK = 0;
    int ERROR_UNKNOWN = 404;

    String getAddress();

    double getLongitude();

    double getLatitude();

    double getAltitude();
}
