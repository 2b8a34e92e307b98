/*
 * Holds the editable state of one template: a type, display names and a fixed set of content items
 * for date, time, weekday, location, coordinates, altitude, weather and a remark. Subclasses add
 * template-specific items as extra fields. buildEditItems picks a TemplateFactory builder from
 * type and passes this instance, so that builder reads these fields to assemble the edit list. The
 * longitude and latitude items are shared with longLat, and the two gainLongLat value methods
 * combine them into one comma-separated string or a placeholder.
 */
package com.syderia.camera.core.repo.data

import androidx.annotation.DrawableRes
import com.syderia.camera.R
import com.syderia.camera.core.ui.widget.template.BaseTemplateWidget
import app.json.KeyValueStore
import app.editor.LocationWeatherCache
import app.editor.TemplateFactory
import java.io.Serializable

/**
 * Java serialization writes every field, so each item type held here must be serializable too, or
 * writing fails with NotSerializableException. A deserialized instance takes all fields, scale
 * included, from the stream, because field initializers of a Serializable class do not run during
 * deserialization.
 */
open class TemplateData : Serializable {
    /**
     * Selects which TemplateFactory builder buildEditItems calls; a new instance starts as
     * NORMAL1.
     */
    var type: TemplateType = TemplateType.NORMAL1

    /**
     * Set separately from type: assigning another type leaves this drawable as the NORMAL1
     * thumbnail until it is changed too.
     */
    @DrawableRes
    var thumbnailResId = R.drawable.ic_thumbnail_normal1
    /**
     * name, title and title2 start empty and are not read by any method in this class.
     */
    var name = ""

    var title = ""
    var title2 = ""
    /**
     * Read once, when the property initializer runs, from the saved BaseTemplateWidget.KEY_SCALE_CACHE.
     */
    var scale = KeyValueStore.getFloat(BaseTemplateWidget.KEY_SCALE_CACHE, 1f)

    /**
     * date, time and weekday are the only items here created with canOff false; the others keep
     * ContentItem's setting.
     */
    var date = DateContentItem().also {
        it.editLabel = "日期"
        it.editMode = EditMode.DATE
        it.canOff = false
    }
    /**
     * Unless the user has edited it, a TimeContentItem's value is the cached record time formatted
     * with its format, not the current clock.
     */
    var time = TimeContentItem().also {
        it.editLabel = "时间"
        it.editMode = EditMode.TIME
        it.canOff = false
    }
    /**
     * Gets no editLabel or editMode, so both keep whatever WeekdayContentItem sets.
     */
    var weekday = WeekdayContentItem().also {
        it.canOff = false
    }

    var location = LocationContentItem().also {
        it.defaultShow = "点击确认位置信息"
        it.editLabel = "地点"
        it.editMode = EditMode.LOCATE
    }
    var longitude = LongitudeContentItem().also {
        it.defaultShow = "点击编辑内容"
        it.editLabel = "经度"
        it.editMode = EditMode.LONG_LAT
    }
    var latitude = LatitudeContentItem().also {
        it.defaultShow = "点击编辑内容"
        it.editLabel = "纬度"
        it.editMode = EditMode.LONG_LAT
    }
    /**
     * Built from the same longitude and latitude objects, so it must stay below them in
     * initializer order; reassigning longitude or latitude later leaves longLat holding the old
     * items.
     */
    var longLat = LongLatContentItem(longitude, latitude).also {
        it.defaultShow = "点击编辑内容"
        it.editLabel = "经纬度"
        it.editMode = EditMode.LONG_LAT
    }
    var altitude = AltitudeContentItem().also {
        it.defaultShow = "点击编辑内容"
        it.editLabel = "海拔"
        it.editMode = EditMode.ALTITUDE
    }
    /**
     * Edited with EditMode.INPUT like remark, but WeatherContentItem falls back to the cached
     * weather text when the user has not typed one.
     */
    var weather = WeatherContentItem().also {
        it.defaultShow = "点击确认天气信息"
        it.editLabel = "天气"
        it.editMode = EditMode.INPUT
    }
    /**
     * A plain ContentItem, so unlike weather it has no override reading LocationWeatherCache.
     */
    var remark = ContentItem().also {
        it.defaultShow = "点击编辑内容"
        it.editLabel = "备注"
        it.editMode = EditMode.INPUT
    }

    /**
     * Maps each TemplateType to one TemplateFactory builder, and many types share
     * getBaseItems. The when has no else branch, so every new enum constant needs a branch
     * here or compilation fails.
     */
    fun buildEditItems(): List<ContentItem> {

        return when (type) {
            // NORMAL1 and NORMAL2 call the same builder, so they get the same item list for a
            // given instance.
            TemplateType.NORMAL1 -> TemplateFactory.getRemarkItems(this)
            TemplateType.NORMAL2 -> TemplateFactory.getRemarkItems(this)
            TemplateType.NORMAL3 -> TemplateFactory.getLongLatWeatherRemarkItems(this)
            TemplateType.NORMAL4 -> TemplateFactory.getBaseItems(this)
            TemplateType.NORMAL5 -> TemplateFactory.getDateTimeItems(this)
            TemplateType.DKQD ->TemplateFactory.getBaseItems(this)
            TemplateType.DK3 ->TemplateFactory.getTimeLocationItems(this)
            TemplateType.DK4 ->TemplateFactory.getTimeDateLocationItems(this)
            TemplateType.DK -> TemplateFactory.getDkSgItems(this)
            TemplateType.XCPZ1 -> TemplateFactory.getLongLatAltitudeWeatherItems(this)
            TemplateType.XCPZ2 -> TemplateFactory.getLongLatAltitudeWeatherItems(this)
            TemplateType.XCPZ5 -> TemplateFactory.getLatLngItems(this)
            TemplateType.XCPZ6 -> TemplateFactory.getLatLngOnlyItems(this)
            TemplateType.XCPZ3 -> TemplateFactory.getGeoItems(this)
            TemplateType.XCPZ4 -> TemplateFactory.getBaseItems(this)
            TemplateType.NICK -> TemplateFactory.getNickItems(this)
            TemplateType.XJZQ3 -> TemplateFactory.getBaseItems(this)
            TemplateType.XJZQ2 -> TemplateFactory.getXjzqXcqyItems(this)
            TemplateType.XJZQ1 -> TemplateFactory.getXjzqDetailItems(this)
            TemplateType.XJZQ5 -> TemplateFactory.getXjzqLocationItems(this)
            TemplateType.XJZQ4 -> TemplateFactory.getXjzqGlrWeatherItems(this)
            TemplateType.RCWS -> TemplateFactory.getWeekdayItems(this)
            TemplateType.GZJL2 -> TemplateFactory.getGzjlItems(this)
            TemplateType.GZJL3 -> TemplateFactory.getBaseItems(this)
            TemplateType.XJZQ6 -> TemplateFactory.getXjzqWeatherWtItems(this)
            TemplateType.SSSY -> TemplateFactory.getSssyItems(this)
            TemplateType.KHBF -> TemplateFactory.getKhbfItems(this)
            TemplateType.JFGL -> TemplateFactory.getJfglItems(this)
            TemplateType.WGHJC -> TemplateFactory.getWghjcItems(this)
            TemplateType.ZDYWZ -> TemplateFactory.getZdywzItems(this)
            TemplateType.DK2 -> TemplateFactory.getBaseItems(this)
            TemplateType.BDXJ -> TemplateFactory.getXjzqItems(this)
            TemplateType.XMXJ -> TemplateFactory.getBaseItems(this)
            TemplateType.SBXJ -> TemplateFactory.getSbxjItems(this)
            TemplateType.SBDK -> TemplateFactory.getBaseItems(this)
            TemplateType.XD -> TemplateFactory.getBaseItems(this)
            TemplateType.XCJC -> TemplateFactory.getXcjlStatusItems(this)
            TemplateType.XFXJ -> TemplateFactory.getXjzqGlrItems(this)
            TemplateType.LXJL -> TemplateFactory.getBaseItems(this)
            TemplateType.XCJL -> TemplateFactory.getXcjlItems(this)
            TemplateType.HWJL -> TemplateFactory.getHwjlItems(this)
            TemplateType.GZWX -> TemplateFactory.getGzwxItems(this)
            TemplateType.GZJL5 -> TemplateFactory.getBaseItems(this)
            TemplateType.GZJL4 -> TemplateFactory.getBaseItems(this)
            TemplateType.GZJL1 -> TemplateFactory.getBaseItems(this)
            TemplateType.GZJL6 -> TemplateFactory.getBaseItems(this)
            TemplateType.GCJL -> TemplateFactory.getDkItems(this)
            TemplateType.GCJL2 -> TemplateFactory.getGcjl2Items(this)
            TemplateType.GCJL3 -> TemplateFactory.getWeatherGeoItems(this)
            TemplateType.GCJL4 -> TemplateFactory.getGcjl2WeatherItems(this)
            TemplateType.SGJL -> TemplateFactory.getSgjlItems(this)
            TemplateType.JSXM -> TemplateFactory.getJsxmItems(this)
            // These types call getEmptyItems without this template, so their items do not
            // depend on any field set here.
            TemplateType.NEW_YEAR_1, TemplateType.NEW_YEAR_2, TemplateType.NEW_YEAR_3, TemplateType.NEW_YEAR_4, TemplateType.NEW_YEAR_5, TemplateType.NEW_YEAR_6, TemplateType.NEW_YEAR_7, TemplateType.NEW_YEAR_8, TemplateType.NEW_YEAR_9, TemplateType.NEW_YEAR_10, TemplateType.NEW_YEAR_11, TemplateType.NEW_YEAR_12, TemplateType.NEW_YEAR_13, TemplateType.NEW_YEAR_14, TemplateType.NEW_YEAR_15, TemplateType.NEW_YEAR_16, TemplateType.NEW_YEAR_20 -> TemplateFactory.getEmptyItems()
            // Of the NEW_YEAR types, only NEW_YEAR_17, 18 and 19 receive this instance; 17 gets
            // date-time items and 18 and 19 get the base items.
            TemplateType.NEW_YEAR_17 -> TemplateFactory.getDateTimeItems(this)
            TemplateType.NEW_YEAR_18, TemplateType.NEW_YEAR_19 -> TemplateFactory.getBaseItems(this)
            TemplateType.DKJL -> TemplateFactory.getDkjlItems(this)
            TemplateType.CG -> TemplateFactory.getBaseItems(this)
            TemplateType.CG2 -> TemplateFactory.getWeekdayBaseItems(this)
            TemplateType.SG -> TemplateFactory.getBaseItems(this)
            TemplateType.KQDK -> TemplateFactory.getBaseItems(this)
            TemplateType.SSJC -> TemplateFactory.getBaseItems(this)
            TemplateType.PD -> TemplateFactory.getBaseItems(this)
            // SBXJ2 uses getLongLatItems while SBXJ3 and SBXJ4 share getSbxj3Items; SBXJ alone
            // uses getSbxjItems.
            TemplateType.SBXJ2 -> TemplateFactory.getLongLatItems(this)
            TemplateType.SBXJ3 -> TemplateFactory.getSbxj3Items(this)
            TemplateType.SBXJ4 -> TemplateFactory.getSbxj3Items(this)
            TemplateType.ZQJL -> TemplateFactory.getBaseItems(this)
            TemplateType.HG -> TemplateFactory.getDateLocationItems(this)
            TemplateType.AQJC -> TemplateFactory.getAqjcItems(this)
            TemplateType.WJGL -> TemplateFactory.getWyglItems(this)
            TemplateType.CALENDAR -> TemplateFactory.getDateItems(this)
        }


    }

    /**
     * True when either coordinate item's gainShow is true; false only when both report false.
     */
    fun gainLongLatShow(): Boolean {
        return longitude.gainShow() || latitude.gainShow()
    }

    // Placeholder text only while nothing is edited and no coordinates are known
    fun gainLongLatShowValue(): String {
        // Any edit, or a non-empty coordinate cache, switches to gainLongLatValue. With neither
        // item edited and an empty cache, the result is 点击编辑内容, the same text as the coordinate
        // items' defaultShow. With a non-empty cache but both item values empty and unedited,
        // gainLongLatValue returns an empty string rather than the placeholder.
        return if (longitude.gainIsEdited() || latitude.gainIsEdited()
            || LocationWeatherCache.getCoordinates().isNotEmpty()
        ) {
            gainLongLatValue()
        } else {
            "点击编辑内容"
        }
    }

    /**
     * Joins longitude then latitude with a comma and no space, so 120.5 and 30.2 give 120.5,30.2.
     * If only one side has text, the other stays empty: 120.5 with an empty latitude gives 120.5
     * followed by a trailing comma. When neither item is edited and both values are empty, the
     * result is empty.
     */
    fun gainLongLatValue(): String {
        val lon = longitude.gainValue()
        val lat = latitude.gainValue()
        return if (longitude.gainIsEdited() || latitude.gainIsEdited() || lon.isNotEmpty() || lat.isNotEmpty()) {
            "$lon,$lat"
        } else ""
    }
}
