/*
 * Date field rendered with its format string: an entered value wins, then the cached capture time,
 * with the current time as the default.
 */
package com.syderia.camera.core.repo.data

import app.editor.LocationWeatherCache
import app.json.DateFormatter

class DateContentItem : ContentItem() {
    override fun gainIsEdited(): Boolean {
        // A cached capture time marked edited is enough to count as edited.
        return super.isEdited || LocationWeatherCache.getCaptureTimeCache().edited
    }

    override fun gainValue(): String {
        return if (super.isEdited) super.value else {
            DateFormatter.format(LocationWeatherCache.getCaptureTime(), format)
        }
    }

    override fun gainDefValue(): String {
        return DateFormatter.format(System.currentTimeMillis(), format)
    }
}
