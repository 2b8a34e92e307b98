package app.editor

import app.watermark2.TextHolder
import com.syderia.camera.core.func.Location

/**
 * 位置和天气信息缓存
 * 用于保存位置和天气信息的编辑值
 */
object LocationWeatherCache {

    /** 地址信息缓存 */
    private val address = TemplateCacheData(Location.getAddress())

    /** 经度信息缓存 */
    private val longitude = TemplateCacheData(Location.getLongitude())

    /** 纬度信息缓存 */
    private val latitude = TemplateCacheData(Location.getLatitude())

    /** 海拔信息缓存 */
    private val altitude = TemplateCacheData(Location.getAltitude())

    /** 天气信息缓存 */
    private val weather = TemplateCacheData(Location.getWeatherText())

    /** 拍摄时间戳缓存 */
    private val captureTime = TemplateCacheData(System.currentTimeMillis())

    /** 录制时间戳缓存 */
    private val recordTime = TemplateCacheData(System.currentTimeMillis())

    /** 获取海拔信息缓存 */
    fun getAltitudeCache(): TemplateCacheData<String> = altitude

    /** 获取地址信息缓存 */
    fun getAddressCache(): TemplateCacheData<String> = address

    /** 获取拍摄时间戳缓存 */
    fun getCaptureTimeCache(): TemplateCacheData<Long> = captureTime

    /** 获取纬度信息缓存 */
    fun getLatitudeCache(): TemplateCacheData<String> = latitude

    /** 获取录制时间戳缓存 */
    fun getRecordTimeCache(): TemplateCacheData<Long> = recordTime

    /** 获取经度信息缓存 */
    fun getLongitudeCache(): TemplateCacheData<String> = longitude

    /** 获取天气信息缓存 */
    fun getWeatherCache(): TemplateCacheData<String> = weather

    /**
     * 获取地址信息
     * @return 编辑值或默认位置地址
     */
    fun getAddress(): String {
        // Until an edit, this reads the live Location value, not the one captured when the cache
        // was built.
        return if (address.edited) address.value else Location.getAddress()
    }

    /**
     * 获取纬度信息
     * @return 编辑值或默认纬度
     */
    fun getLatitude(): String {
        return if (latitude.edited) latitude.value else Location.getLatitude()
    }

    /**
     * 获取经度信息
     * @return 编辑值或默认经度
     */
    fun getLongitude(): String {
        return if (longitude.edited) longitude.value else Location.getLongitude()
    }

    /**
     * 获取海拔信息
     * @return 编辑值或默认海拔
     */
    fun getAltitude(): String {
        return if (altitude.edited) altitude.value else Location.getAltitude()
    }

    /**
     * 获取天气信息
     * @return 编辑值或默认天气
     */
    fun getWeather(): String {
        return if (weather.edited) weather.value else Location.getWeatherText()
    }

    /**
     * 获取拍摄时间戳
     * @return 编辑值或当前时间戳
     */
    fun getCaptureTime(): Long {
        // When unedited, each call returns a fresh clock reading, so two calls can differ. The
        // initial cached timestamp is never returned.
        return if (captureTime.edited) captureTime.value else System.currentTimeMillis()
    }

    /**
     * 获取录制时间戳
     * @return 编辑值或当前时间戳
     */
    fun getRecordTime(): Long {
        return if (recordTime.edited) recordTime.value else System.currentTimeMillis()
    }

    /**
     * 获取经纬度坐标字符串
     * @return 格式化的经纬度坐标字符串
     */
    fun getCoordinates(): String {
        val long = getLongitude()
        val lat = getLatitude()
        // Longitude comes first. The result is empty only when both parts are empty, so one
        // missing part still yields a comma, as in "120.1,".
        return if (long.isEmpty() && lat.isEmpty()) "" else "$long,$lat"
    }

    /**
     * 设置拍摄时间戳
     * @param value 新的拍摄时间戳
     */
    fun setCaptureTime(value: Long) = captureTime.setValue(value)

    /**
     * 设置地址信息
     * @param newAddress 新的地址值
     */
    fun setAddress(newAddress: String) = address.setValue(newAddress)

    /**
     * 设置海拔信息
     * @param newAltitude 新的海拔值
     */
    fun setAltitude(newAltitude: String) = altitude.setValue(newAltitude)

    /**
     * 设置TextHolder信息
     * @param info 新的TextHolder值
     */
    fun setTextHolder(info: TextHolder) {
        // The address counts as a user edit and always overwrites. Coordinates and altitude are
        // non-user writes: each fix replaces them, unless the user edited them.
        address.setValue(info.address, true)
        longitude.setValue(info.longitude, false)
        latitude.setValue(info.latitude, false)
        altitude.setValue(info.altitude, false)
    }

    /**
     * 设置录制时间戳
     * @param value 新的录制时间戳
     */
    fun setRecordTime(value: Long) = recordTime.setValue(value)

    /**
     * 设置经纬度坐标
     * @param newLong 经度值
     * @param newLat 纬度值
     */
    fun setCoordinates(newLong: String, newLat: String) {
        // Both parts are stored as user edits, so later non-user writes cannot replace them.
        longitude.setValue(newLong)
        latitude.setValue(newLat)
    }

    /**
     * 设置天气信息
     * @param newWeather 新的天气值
     */
    fun setWeather(newWeather: String, isUser: Boolean) = weather.setValue(newWeather, isUser)
}
