package com.syderia.camera.core.repo.data

import app.json.DateFormatter
import app.editor.LocationWeatherCache

/**
 * An unedited value shows the cached record time, not the current time. Only gainDefValue reads
 * the clock.
 */
class TimeContentItem : ContentItem() {

    override fun gainDefValue(): String {
        return DateFormatter.format(System.currentTimeMillis(), this.format)
    }

    /**
     * Reports edited once the cached record time has been set, even if the user never edited it.
     */
    override fun gainIsEdited(): Boolean {
        return (super.isEdited || LocationWeatherCache.getRecordTimeCache().edited)
    }

    override fun gainValue(): String {
        if (super.isEdited) {
            return super.value
        }

        return DateFormatter.format(LocationWeatherCache.getRecordTime(), this.format)
    }
}
