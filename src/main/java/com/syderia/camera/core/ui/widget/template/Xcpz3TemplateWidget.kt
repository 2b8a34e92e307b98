/*
 * Renders a titled template from one TemplateData, with separate longitude, latitude and place
 * rows plus a date-time stamp. The title and date-time are set on every bindContent call. Each of
 * the three optional rows becomes visible with "label：value" text when its field's gainShow is
 * true, and is hidden with gone otherwise. The layout from getLayoutId must hold all five bound
 * ids.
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

class Xcpz3TemplateWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val tvTitle by bindView<TextView>(R.id.tv_title)
    private val tvLongitude by bindView<TextView>(R.id.tv_longitude)
    private val tvLatitude by bindView<TextView>(R.id.tv_latitude)
    private val tvLocation by bindView<TextView>(R.id.tv_location)
    private val tvDateTime by bindView<TextView>(R.id.tv_date_time)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_xcpz3
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        // The title is used as is, with no show check.
        tvTitle.text = data.title

        if (data.longitude.gainShow()) {
            visible(tvLongitude)
            tvLongitude.text = "${data.longitude.label}：${data.longitude.gainShowValue()}"
        } else {
            gone(tvLongitude)
        }

        if (data.latitude.gainShow()) {
            visible(tvLatitude)
            tvLatitude.text = "${data.latitude.label}：${data.latitude.gainShowValue()}"
        } else {
            // Longitude and latitude are checked separately, so either one can appear alone.
            gone(tvLatitude)
        }

        if (data.location.gainShow()) {
            visible(tvLocation)
            tvLocation.text = "${data.location.label}：${data.location.gainShowValue()}"
        } else {
            gone(tvLocation)
        }

        // The time label comes first, then the date and time values joined by one space.
        tvDateTime.text = "${data.time.label}：${data.date.gainShowValue()} ${data.time.gainShowValue()}"
    }
}
