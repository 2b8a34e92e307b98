package com.syderia.camera.core.repo.data

import com.syderia.camera.core.func.Location
import app.editor.LocationWeatherCache

/**
 * User-edited text wins. Otherwise the cached weather is shown, and a valid weather cache also
 * counts as edited.
 */
class WeatherContentItem : ContentItem() {
    override fun gainDefValue(): String {
        return Location.instance.getWeather()
    }

    override fun gainIsEdited(): Boolean {
        return (super.isEdited || LocationWeatherCache.weatherCache.isValid())
    }

    override fun gainValue(): String {
        if (super.isEdited) {
            return super.value
        }
        return LocationWeatherCache.weather
    }
}
