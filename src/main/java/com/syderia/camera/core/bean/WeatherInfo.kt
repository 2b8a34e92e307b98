/*
 * Holds weather fields; the numbers default to null and the texts to an empty string.
 */
package com.syderia.camera.core.bean

import com.lib.base.annotation.NotProguard

@NotProguard
class WeatherInfo {
    //气温
    var temperature: Int? = null

    //风力
    var windLevel: Int? = null

    //天气
    var weather: String? = ""

    //风向
    var windDirection: String? = ""
}
