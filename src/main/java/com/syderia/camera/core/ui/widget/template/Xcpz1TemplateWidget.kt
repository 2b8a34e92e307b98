/*
 * Renders an overlay with optional longitude/latitude, location, weather and altitude lines and a
 * date-time line that is always shown. getLayoutId passes layout_template_xcpz1 to the base class.
 * bindContent shows each optional view with "label：value" text when its show check passes and
 * hides it with gone() otherwise. Because both branches set visibility, rebinding with different
 * data updates every optional line.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.gone
import com.lib.base.util.ktx.visible as show
import com.lib.base.util.ktx.bindView as viewById
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

class Xcpz1TemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val tvLongLat by viewById<TextView>(R.id.tv_long_lat)
    private val tvLocation by viewById<TextView>(R.id.tv_location)
    private val tvWeather by viewById<TextView>(R.id.tv_weather)
    private val tvAltitude by viewById<TextView>(R.id.tv_altitude)
    private val tvDateTime by viewById<TextView>(R.id.tv_date_time)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_xcpz1
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        // Visibility and value come from the data-level gainLongLatShow and gainLongLatShowValue
        // rather than from methods on the longLat field. Only that field's label is used here.
        if (data.gainLongLatShow()) {
            tvLongLat.show()
            tvLongLat.text = "${data.longLat.label}：${data.gainLongLatShowValue()}"
        } else {
            tvLongLat.gone()
        }
        if (data.location.gainShow()) {
            tvLocation.show()
            tvLocation.text = "${data.location.label}：${data.location.gainShowValue()}"
        } else {
            tvLocation.gone()
        }
        if (data.weather.gainShow()) {
            tvWeather.show()
            tvWeather.text = "${data.weather.label}：${data.weather.gainShowValue()}"
        } else {
            tvWeather.gone()
        }
        if (data.altitude.gainShow()) {
            tvAltitude.show()
            tvAltitude.text = "${data.altitude.label}：${data.altitude.gainShowValue()}"
        } else {
            tvAltitude.gone()
        }
        // Always set. The label is taken from the time field, but the value puts the date first.
        // For example, label "T", date value "a" and time value "b" give "T：a b".
        tvDateTime.text =
            "${data.time.label}：${data.date.gainShowValue()} ${data.time.gainShowValue()}"
    }
}
