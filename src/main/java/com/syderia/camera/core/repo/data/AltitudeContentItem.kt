/*
 * Altitude field that returns its own entered value when set, otherwise the altitude held in
 * LocationWeatherCache, with Location's altitude as the default.
 */
package com.syderia.camera.core.repo.data

import app.editor.LocationWeatherCache
import com.syderia.camera.core.func.Location

class AltitudeContentItem: ContentItem() {
    override fun gainIsEdited(): Boolean {
        // Counts as edited when the cached altitude is marked edited, even if updateValue was
        // never called on this item.
        return super.isEdited || LocationWeatherCache.getAltitudeCache().edited
    }

    override fun gainValue(): String {
        return if (super.isEdited) super.value else {
            LocationWeatherCache.getAltitude()
        }
    }

    override fun gainDefValue(): String {
        return Location.getAltitude()
    }
}
