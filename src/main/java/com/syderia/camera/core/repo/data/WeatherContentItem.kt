package com.syderia.camera.core.repo.data

import com.syderia.camera.core.func.Location
import app.editor.LocationWeatherCache

/**
 * User-edited text wins. Otherwise the cached weather is shown, and a weather cache the user has
 * set also counts as edited.
 */
class WeatherContentItem : ContentItem() {
    override fun gainDefValue(): String {
        return Location.getWeatherText()
    }

    override fun gainIsEdited(): Boolean {
        return (super.isEdited || LocationWeatherCache.getWeatherCache().edited)
    }

    override fun gainValue(): String {
        if (super.isEdited) {
            return super.value
        }
        return LocationWeatherCache.getWeather()
    }
}
