/*
 * Holds the template being edited and republishes it through LiveData after every change so that
 * observers redraw it. Edits change the shared TemplateData in place: toggles and dialog callbacks
 * update one or more content items, then assign the same object to the LiveData again.
 * locateAndFill fills the location, coordinate, altitude and weather items from the location cache
 * and leaves alone items the user has edited. saveTemplate should run once editing ends, because
 * it writes edited values back to the cache, stores the scale, and pushes the template to the
 * catalog and to event subscribers.
 */
package com.syderia.camera.core.ui.viewmodel

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.eventbus.EventBus
import app.dialog.AltitudeInputDialog
import app.dialog.LongLatInputDialog
import app.dialog.TextInputDialog
import app.editor.LocationWeatherCache
import app.editor.TemplateCatalog
import app.event.TemplateChangedEvent
import app.json.DateFormatter
import app.json.KeyValueStore
import app.toast.ToastUtil
import app.watermark2.TimeDateTicker
import com.syderia.camera.core.func.Location
import com.syderia.camera.core.func.LocationListener
import com.syderia.camera.core.func.WeatherListener
import com.syderia.camera.core.repo.data.ContentItem
import com.syderia.camera.core.repo.data.EditMode
import com.syderia.camera.core.repo.data.TemplateData
import com.syderia.camera.core.ui.dialog.DatePickDialog
import com.syderia.camera.core.ui.dialog.TimePickDialog
import com.syderia.camera.core.ui.widget.template.BaseTemplateWidget

class EditTemplateViewModel : BaseViewModel() {

    private val _template = MutableLiveData<TemplateData>()
    val template: LiveData<TemplateData> = _template

    /**
     * Holds the same object as the LiveData value and is read by every edit; while it is null,
     * editItem, applyScale and saveTemplate return without doing anything.
     */
    private var currentTemplate: TemplateData? = null
    /**
     * Stays empty until setCategoryPath is called, and is passed unchanged to the change event and
     * to the catalog replacement.
     */
    private var categoryPath: String = ""
    /**
     * Holds raw picker timestamps, where 0 means nothing has been picked yet; persistEdited skips
     * the matching cache write while the value is still 0.
     */
    private var selectedTimeMillis: Long = 0
    private var selectedDateMillis: Long = 0

    fun setTemplate(data: TemplateData?) {
        currentTemplate = data
        _template.value = data
    }

    fun getCurrentTemplate(): TemplateData? = currentTemplate

    fun getCategoryPath(): String = categoryPath

    /**
     * The item is switched even when no template is set. A LONG_LAT item also toggles longitude
     * and latitude so the pair is shown or hidden together, and the LiveData may then receive
     * null.
     */
    fun toggleItem(on: Boolean, item: ContentItem) {
        item.isOn = on
        if (item.editMode == EditMode.LONG_LAT) {
            currentTemplate?.longitude?.isOn = on
            currentTemplate?.latitude?.isOn = on
        }
        _template.value = currentTemplate
    }

    fun editItem(activity: Activity, item: ContentItem) {
        val t = currentTemplate ?: return
        when (item.editMode) {
            EditMode.INPUT -> {
                TextInputDialog.showDialog(activity, item.editLabel, item.gainValue()) { value ->
                    item.updateValue(value)
                    _template.value = t
                }
            }
            // The typed value goes into the template's location item rather than into the item
            // that was passed in.
            EditMode.LOCATE -> {
                TextInputDialog.showDialog(activity, item.editLabel, item.gainValue()) { value ->
                    t.location.updateValue(value)
                    _template.value = t
                }
            }
            EditMode.LONG_LAT -> {
                // One dialog edits both coordinates, and the combined item is rebuilt as
                // "lng,lat", so 120.5 and 30.2 give "120.5,30.2".
                LongLatInputDialog.showDialog(activity, t.longitude.gainValue(), t.latitude.gainValue()) { lng, lat ->
                    t.longitude.updateValue(lng)
                    t.latitude.updateValue(lat)
                    t.longLat.updateValue("$lng,$lat")
                    _template.value = t
                }
            }
            EditMode.ALTITUDE -> {
                AltitudeInputDialog.showDialog(activity, t.altitude.gainValue()) { value ->
                    t.altitude.updateValue(value)
                    _template.value = t
                }
            }
            EditMode.TIME -> {
                // The shown text uses the time item's own format, while the raw milliseconds are
                // kept for persistEdited.
                TimePickDialog.show(activity) { timestampMs ->
                    t.time.updateValue(DateFormatter.format(timestampMs, t.time.format))
                    selectedTimeMillis = timestampMs
                    _template.value = t
                }
            }
            EditMode.DATE -> {
                DatePickDialog.showDialog(activity) { timestampMs ->
                    t.date.updateValue(DateFormatter.format(timestampMs, t.date.format))
                    // The weekday item follows the picked date and is formatted with its prefix.
                    t.weekday.updateValue(DateFormatter.formatWeekday(timestampMs, t.weekday.prefix))
                    selectedDateMillis = timestampMs
                    _template.value = t
                }
            }
            else -> {}
        }
    }

    fun applyScale(scale: Float) {
        val t = currentTemplate ?: return
        t.scale = scale
        _template.value = t
    }

    fun setCategoryPath(path: String) {
        categoryPath = path
    }

    /**
     * The steps run in order: edited values reach the cache first, then the scale is stored and
     * applied through setAllScales, and only after that are subscribers notified and the catalog
     * entry for categoryPath replaced.
     */
    fun saveTemplate() {
        val t = currentTemplate ?: return
        persistEdited(t)
        KeyValueStore.putFloat(BaseTemplateWidget.KEY_SCALE_CACHE, t.scale)
        TemplateCatalog.setAllScales(t.scale)
        EventBus.post(TemplateChangedEvent(t, categoryPath))
        TemplateCatalog.replaceInCategory(t, categoryPath)
    }

    fun locateAndFill(activity: FragmentActivity) {
        Location.getInstance()
            .checkAndStartLocation(activity, object : LocationListener {
                override fun onSuccess() {
                    // The cache is refreshed before it is read, so the getters below return this
                    // location fix.
                    val locationInfo = Location.getInstance().locationInfo
                    LocationWeatherCache.setTextHolder(locationInfo)
                    currentTemplate?.let { t ->
                        t.location.updateValue(LocationWeatherCache.getAddress())
                        if (!t.longitude.gainIsEdited()) t.longitude.updateValue(LocationWeatherCache.getLongitude())
                        if (!t.latitude.gainIsEdited()) t.latitude.updateValue(LocationWeatherCache.getLatitude())
                        if (!t.longLat.gainIsEdited()) t.longLat.updateValue(LocationWeatherCache.getCoordinates())
                        if (!t.altitude.gainIsEdited()) t.altitude.updateValue(LocationWeatherCache.getAltitude())
                    }
                    _template.value = currentTemplate
                }

                override fun onFailed() {
                    ToastUtil.show("定位失败")
                }
            }, object : WeatherListener {
                override fun onSuccess() {
                    val weatherInfo = Location.getWeatherText()
                    // The false flag marks this as fetched weather, whereas persistEdited passes
                    // true for a typed value.
                    LocationWeatherCache.setWeather(weatherInfo, false)
                    currentTemplate?.let { t ->
                        if (!t.weather.gainIsEdited()) t.weather.updateValue(LocationWeatherCache.getWeather())
                    }
                    _template.value = currentTemplate
                }

                override fun onFailed() {
                    ToastUtil.show("获取天气失败")
                }
            })
    }

    // Writes the user's manually edited values back into the location/weather cache
    fun persistEdited(t: TemplateData) {
        if (t.location.isEdited) LocationWeatherCache.setAddress(t.location.value)
        if (t.weather.isEdited) LocationWeatherCache.setWeather(t.weather.value, true)
        // Coordinates are written as a pair, so editing either one also rewrites the other from
        // the template.
        if (t.longitude.isEdited || t.latitude.isEdited) {
            LocationWeatherCache.setCoordinates(t.longitude.value, t.latitude.value)
        }
        if (t.altitude.isEdited) LocationWeatherCache.setAltitude(t.altitude.value)
        if (t.time.isEdited && selectedTimeMillis > 0) LocationWeatherCache.setRecordTime(selectedTimeMillis)
        if (t.date.isEdited && selectedDateMillis > 0) LocationWeatherCache.setCaptureTime(selectedDateMillis)
        TimeDateTicker.scheduleUpdate()
    }
}
