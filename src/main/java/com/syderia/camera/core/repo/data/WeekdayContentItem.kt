/*
 * Formats the weekday of the cached capture time, or returns the item's own value once it has been
 * edited.
 */
package com.syderia.camera.core.repo.data

import app.editor.LocationWeatherCache
import app.json.DateFormatter

class WeekdayContentItem : ContentItem() {

    override fun gainValue(): String {
        return if (super.isEdited) super.value else DateFormatter.formatWeekday(
            LocationWeatherCache.getCaptureTime(), prefix
        )
    }

    override fun gainIsEdited(): Boolean {
        // Counts as edited when the capture-time cache is, though gainValue checks only the item's
        // own flag.
        return super.isEdited || LocationWeatherCache.getCaptureTimeCache().edited
    }

    override fun gainDefValue(): String {
       return DateFormatter.formatWeekday(System.currentTimeMillis(), prefix)
    }
}
