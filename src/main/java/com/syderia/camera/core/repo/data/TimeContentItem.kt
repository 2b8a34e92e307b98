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
     * Reports edited whenever the cached record time is valid, even if the user never edited it.
     */
    override fun gainIsEdited(): Boolean {
        return (super.isEdited || LocationWeatherCache.recordTimeCache.isValid())
    }

    override fun gainValue(): String {
        if (super.isEdited) {
            return super.value
        }

        return DateFormatter.format(LocationWeatherCache.recordTime, this.format)
    }
}
