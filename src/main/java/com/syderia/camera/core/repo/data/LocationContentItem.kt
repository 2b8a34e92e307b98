/*
 * Address field that returns its own entered value when set, otherwise the address in
 * LocationWeatherCache, with Location's address as the default.
 */
package com.syderia.camera.core.repo.data

import app.editor.LocationWeatherCache
import com.syderia.camera.core.func.Location

class LocationContentItem: ContentItem() {
    override fun gainIsEdited(): Boolean {
        // The address cache's edited flag alone makes this item count as edited.
        return super.isEdited || LocationWeatherCache.getAddressCache().edited
    }

    override fun gainValue(): String {
        return if (super.isEdited) super.value else {
            LocationWeatherCache.getAddress()
        }
    }

    override fun gainDefValue(): String {
        return Location.getAddress()
    }
}
