/*
 * Renders a template overlay from one TemplateData, with rows for coordinates, place, weather and
 * altitude plus a date-time stamp. getLayoutId names the layout in which the five bound TextViews
 * are looked up, so each id must exist there. bindContent then fills them on every call. Each
 * optional row is shown with "label：value" text only when its show check passes, and is hidden
 * with gone otherwise. The date-time row is always written.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.gone
import com.lib.base.util.ktx.visible
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

class Xcpz2TemplateWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val tvLongLat by bindView<TextView>(R.id.tv_long_lat)
    private val tvLocation by bindView<TextView>(R.id.tv_location)
    private val tvWeather by bindView<TextView>(R.id.tv_weather)
    private val tvAltitude by bindView<TextView>(R.id.tv_altitude)
    private val tvDateTime by bindView<TextView>(R.id.tv_date_time)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_xcpz2
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        // Coordinates use the data-level gainLongLatShow and gainLongLatShowValue, unlike the
        // other rows, which use their field's own gainShow.
        if (data.gainLongLatShow()) {
            visible(tvLongLat)
            tvLongLat.text = "${data.longLat.label}：${data.gainLongLatShowValue()}"
        } else {
            // A hidden row keeps its previous text; only its visibility changes.
            gone(tvLongLat)
        }

        if (data.location.gainShow()) {
            visible(tvLocation)
            tvLocation.text = "${data.location.label}：${data.location.gainShowValue()}"
        } else {
            gone(tvLocation)
        }

        if (data.weather.gainShow()) {
            visible(tvWeather)
            tvWeather.text = "${data.weather.label}：${data.weather.gainShowValue()}"
        } else {
            gone(tvWeather)
        }

        if (data.altitude.gainShow()) {
            visible(tvAltitude)
            tvAltitude.text = "${data.altitude.label}：${data.altitude.gainShowValue()}"
        } else {
            gone(tvAltitude)
        }

        // Always written, under the time field's label: a date value D and a time value T give
        // "label：D T".
        tvDateTime.text = "${data.time.label}：${data.date.gainShowValue()} ${data.time.gainShowValue()}"
    }
}
