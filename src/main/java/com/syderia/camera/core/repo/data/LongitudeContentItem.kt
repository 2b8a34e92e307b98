/*
 * Longitude field that returns its own entered value when set, otherwise the longitude in
 * LocationWeatherCache, with Location's longitude as the default.
 */
package com.syderia.camera.core.repo.data

import app.editor.LocationWeatherCache
import com.syderia.camera.core.func.Location

class LongitudeContentItem : ContentItem() {
    override fun gainIsEdited(): Boolean {
        // Counts as edited when the cached longitude is marked edited, even without a direct
        // update to this item.
        return super.isEdited || LocationWeatherCache.getLongitudeCache().edited
    }

    override fun gainValue(): String {
        return if (super.isEdited) super.value else {
            LocationWeatherCache.getLongitude()
        }
    }

    override fun gainDefValue(): String {
        return Location.getLongitude()
    }
}
