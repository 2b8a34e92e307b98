package com.syderia.camera.core.repo.data

import androidx.annotation.DrawableRes
import com.syderia.camera.R
import com.syderia.camera.core.ui.widget.template.BaseTemplateWidget
import app.json.KeyValueStore
import app.editor.LocationWeatherCache
import app.editor.TemplateFactory
import java.io.Serializable

/**
 * Base for every template. It is Serializable, so every non-transient field here or in a subclass
 * must be serializable too, or Java serialization fails at runtime.
 */
open class TemplateData : Serializable {
    /**
     * Chooses the builder in buildEditItems. Subclasses share this default unless they set their
     * own.
     */
    var type: TemplateType = TemplateType.NORMAL1

    @DrawableRes
    var thumbnailResId = R.drawable.ic_thumbnail_normal1
    var name = ""

    var title = ""
    var title2 = ""
    /**
     * Read once, when the property initializer runs, from the saved BaseTemplateWidget.KEY_SCALE_CACHE.
     */
    var scale = KeyValueStore.getFloat(BaseTemplateWidget.KEY_SCALE_CACHE, 1f)

    var date = DateContentItem().also {
        it.editLabel = "日期"
        it.editMode = EditMode.DATE
        // Date, time and weekday set canOff to false. The location, coordinate, altitude, weather
        // and remark items below leave it unset.
        it.canOff = false
    }
    var time = TimeContentItem().also {
        it.editLabel = "时间"
        it.editMode = EditMode.TIME
        it.canOff = false
    }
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
     * Wraps the longitude and latitude instances declared above. Property initializers run in
     * declaration order, so moving this line above them would pass nulls.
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
    var weather = WeatherContentItem().also {
        it.defaultShow = "点击确认天气信息"
        it.editLabel = "天气"
        it.editMode = EditMode.INPUT
    }
    var remark = ContentItem().also {
        it.defaultShow = "点击编辑内容"
        it.editLabel = "备注"
        it.editMode = EditMode.INPUT
    }

    /**
     * Maps each TemplateType to one TemplateFactory builder, and many types share
     * buildCommonItems. The when has no else branch, so every new enum constant needs a branch
     * here or compilation fails.
     */
    fun buildEditItems(): List<ContentItem> {

        return when (type) {
            TemplateType.NORMAL1 -> TemplateFactory.buildNormalItems(this)
            TemplateType.NORMAL2 -> TemplateFactory.buildNormalItems(this)
            TemplateType.NORMAL3 -> TemplateFactory.buildNormal3Items(this)
            TemplateType.NORMAL4 -> TemplateFactory.buildCommonItems(this)
            TemplateType.NORMAL5 -> TemplateFactory.buildNormal5Items(this)
            TemplateType.DKQD ->TemplateFactory.buildCommonItems(this)
            TemplateType.DK3 ->TemplateFactory.buildDk3Items(this)
            TemplateType.DK4 ->TemplateFactory.buildDk4Items(this)
            TemplateType.DK -> TemplateFactory.buildDkItems(this)
            TemplateType.XCPZ1 -> TemplateFactory.buildXcpzItems(this)
            TemplateType.XCPZ2 -> TemplateFactory.buildXcpzItems(this)
            TemplateType.XCPZ5 -> TemplateFactory.buildXcpz5Items(this)
            TemplateType.XCPZ6 -> TemplateFactory.buildXcpz6Items(this)
            TemplateType.XCPZ3 -> TemplateFactory.buildXcpz3Items(this)
            TemplateType.XCPZ4 -> TemplateFactory.buildCommonItems(this)
            TemplateType.NICK -> TemplateFactory.buildNickItems(this)
            TemplateType.XJZQ3 -> TemplateFactory.buildCommonItems(this)
            TemplateType.XJZQ2 -> TemplateFactory.buildXjzq2Items(this)
            TemplateType.XJZQ1 -> TemplateFactory.buildXjzq1Items(this)
            TemplateType.XJZQ5 -> TemplateFactory.buildXjzq5Items(this)
            TemplateType.XJZQ4 -> TemplateFactory.buildXjzq4Items(this)
            TemplateType.RCWS -> TemplateFactory.buildRcwsItems(this)
            TemplateType.GZJL2 -> TemplateFactory.buildGzjl2Items(this)
            TemplateType.GZJL3 -> TemplateFactory.buildCommonItems(this)
            TemplateType.XJZQ6 -> TemplateFactory.buildXjzq6Items(this)
            TemplateType.SSSY -> TemplateFactory.buildSssyItems(this)
            TemplateType.KHBF -> TemplateFactory.buildKhbfItems(this)
            TemplateType.JFGL -> TemplateFactory.buildJfglItems(this)
            TemplateType.WGHJC -> TemplateFactory.buildWghjcItems(this)
            TemplateType.ZDYWZ -> TemplateFactory.buildZdywzItems(this)
            TemplateType.DK2 -> TemplateFactory.buildCommonItems(this)
            TemplateType.BDXJ -> TemplateFactory.buildBdxjItems(this)
            TemplateType.XMXJ -> TemplateFactory.buildCommonItems(this)
            TemplateType.SBXJ -> TemplateFactory.buildSbxjItems(this)
            TemplateType.SBDK -> TemplateFactory.buildCommonItems(this)
            TemplateType.XD -> TemplateFactory.buildCommonItems(this)
            TemplateType.XCJC -> TemplateFactory.buildXcjcItems(this)
            TemplateType.XFXJ -> TemplateFactory.buildXfxjItems(this)
            TemplateType.LXJL -> TemplateFactory.buildCommonItems(this)
            TemplateType.XCJL -> TemplateFactory.buildXcjlItems(this)
            TemplateType.HWJL -> TemplateFactory.buildHwjlItems(this)
            TemplateType.GZWX -> TemplateFactory.buildGzwxItems(this)
            TemplateType.GZJL5 -> TemplateFactory.buildCommonItems(this)
            TemplateType.GZJL4 -> TemplateFactory.buildCommonItems(this)
            TemplateType.GZJL1 -> TemplateFactory.buildCommonItems(this)
            TemplateType.GZJL6 -> TemplateFactory.buildCommonItems(this)
            TemplateType.GCJL -> TemplateFactory.buildGcjlItems(this)
            TemplateType.GCJL2 -> TemplateFactory.buildGcjl2Items(this)
            TemplateType.GCJL3 -> TemplateFactory.buildGcjl3Items(this)
            TemplateType.GCJL4 -> TemplateFactory.buildGcjl4Items(this)
            TemplateType.SGJL -> TemplateFactory.buildSgjlItems(this)
            TemplateType.JSXM -> TemplateFactory.buildJsxmItems(this)
            // These types call buildNewYearItems without this template, so their items do not
            // depend on any field set here.
            TemplateType.NEW_YEAR_1, TemplateType.NEW_YEAR_2, TemplateType.NEW_YEAR_3, TemplateType.NEW_YEAR_4, TemplateType.NEW_YEAR_5, TemplateType.NEW_YEAR_6, TemplateType.NEW_YEAR_7, TemplateType.NEW_YEAR_8, TemplateType.NEW_YEAR_9, TemplateType.NEW_YEAR_10, TemplateType.NEW_YEAR_11, TemplateType.NEW_YEAR_12, TemplateType.NEW_YEAR_13, TemplateType.NEW_YEAR_14, TemplateType.NEW_YEAR_15, TemplateType.NEW_YEAR_16, TemplateType.NEW_YEAR_20 -> TemplateFactory.buildNewYearItems()
            // Unlike the other new-year types, this one reuses the NORMAL5 builder.
            TemplateType.NEW_YEAR_17 -> TemplateFactory.buildNormal5Items(this)
            TemplateType.NEW_YEAR_18, TemplateType.NEW_YEAR_19 -> TemplateFactory.buildCommonItems(this)
            TemplateType.DKJL -> TemplateFactory.buildDkjlItems(this)
            TemplateType.CG -> TemplateFactory.buildCommonItems(this)
            TemplateType.CG2 -> TemplateFactory.buildCg2Items(this)
            TemplateType.SG -> TemplateFactory.buildCommonItems(this)
            TemplateType.KQDK -> TemplateFactory.buildCommonItems(this)
            TemplateType.SSJC -> TemplateFactory.buildCommonItems(this)
            TemplateType.PD -> TemplateFactory.buildCommonItems(this)
            TemplateType.SBXJ2 -> TemplateFactory.buildSbxj2Items(this)
            TemplateType.SBXJ3 -> TemplateFactory.buildSbxj3Items(this)
            // SBXJ4 deliberately shares the SBXJ3 builder.
            TemplateType.SBXJ4 -> TemplateFactory.buildSbxj3Items(this)
            TemplateType.ZQJL -> TemplateFactory.buildCommonItems(this)
            TemplateType.HG -> TemplateFactory.buildHgItems(this)
            TemplateType.AQJC -> TemplateFactory.buildAqjcItems(this)
            TemplateType.WJGL -> TemplateFactory.buildWjglItems(this)
            TemplateType.CALENDAR -> TemplateFactory.buildCalendarItems(this)
        }


    }

    /**
     * The combined coordinate item counts as shown when only one half is shown.
     */
    fun gainLongLatShow(): Boolean {
        return longitude.gainShow() || latitude.gainShow()
    }

    // Placeholder text only while nothing is edited and no coordinates are known
    fun gainLongLatShowValue(): String {
        // Cached coordinates alone switch off the placeholder. In that case the result can still
        // be an empty string if both halves are unedited and empty.
        return if (longitude.gainIsEdited() || latitude.gainIsEdited()
            || LocationWeatherCache.coordinates.isNotEmpty()
        ) {
            gainLongLatValue()
        } else {
            "点击编辑内容"
        }
    }

    /**
     * Joins as "lon,lat" once either half is edited or non-empty. With one empty half, the result
     * keeps the bare comma, for example "12.5,". When both halves are unedited and empty, it
     * returns an empty string instead of a lone ",".
     */
    fun gainLongLatValue(): String {
        val lon = longitude.gainValue()
        val lat = latitude.gainValue()
        return if (longitude.gainIsEdited() || latitude.gainIsEdited() || lon.isNotEmpty() || lat.isNotEmpty()) {
            "$lon,$lat"
        } else ""
    }
}
