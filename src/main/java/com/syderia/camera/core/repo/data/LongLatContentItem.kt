/*
 * Combined coordinate field linked to separate longitude and latitude items. It reads coordinates
 * from LocationWeatherCache and defaults to Location's coordinates.
 */
package com.syderia.camera.core.repo.data

import app.editor.LocationWeatherCache
import com.syderia.camera.core.func.Location

class LongLatContentItem(var lon: LongitudeContentItem, var lat: LatitudeContentItem) :
    ContentItem() {
    override fun gainIsEdited(): Boolean {
        // Counts as edited if either linked item or either cached coordinate is edited. gainValue
        // returns this item's own value only when this item itself was updated.
        return lon.isEdited || lat.isEdited || LocationWeatherCache.getLongitudeCache().edited
                || LocationWeatherCache.getLatitudeCache().edited
    }

    override fun gainValue(): String {
        return if (super.isEdited) super.value else {
            LocationWeatherCache.getCoordinates()
        }
    }

    override fun gainDefValue(): String {
        return Location.getCoordinates()
    }
}
