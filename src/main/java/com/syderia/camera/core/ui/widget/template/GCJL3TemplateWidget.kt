/*
 * Renders a template overlay with a labelled date-and-time line and optional weather, longitude,
 * latitude, location, remark and altitude rows. The base class inflates the layout from
 * getLayoutId. bindContent writes each row as "label：value" from a TemplateData and hides any row
 * whose gainShow() is false. Unlike the GCJL2 and GCJL4 widgets, it sets no title.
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

/**
 * 工程记录3号样式
 */
class GCJL3TemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {
    override fun getLayoutId(): Int = R.layout.layout_template_gcjl3

    private val tv_weather by bindView<TextView>(R.id.tv_weather)
    private val tv_longitude by bindView<TextView>(R.id.tv_longitude)
    private val tv_latitude by bindView<TextView>(R.id.tv_latitude)
    private val tv_location by bindView<TextView>(R.id.tv_location)
    private val tv_altitude by bindView<TextView>(R.id.tv_altitude)
    private val tv_time by bindView<TextView>(R.id.tv_time)
    private val tv_remark by bindView<TextView>(R.id.tv_remark)

    /**
     * SetTextI18n is suppressed because the row texts are built with string templates.
     */
    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        with(data) {
            // The time row has no show check and uses only the date label, so with label L it
            // reads "L：<date> <time>".
            tv_time.text = "${date.label}：${date.gainShowValue()} ${time.gainShowValue()}"

            // Visibility is set in both branches on each call, so rebinding with different flags
            // leaves no stale rows. A gone row frees its space.
            if (weather.gainShow()) {
                tv_weather.visible()
                tv_weather.text = "${weather.label}：${weather.gainShowValue()}"
            } else {
                tv_weather.gone()
            }

            if (longitude.gainShow()) {
                tv_longitude.visible()
                tv_longitude.text = "${longitude.label}：${longitude.gainShowValue()}"
            } else {
                tv_longitude.gone()
            }

            if (latitude.gainShow()) {
                tv_latitude.visible()
                tv_latitude.text = "${latitude.label}：${latitude.gainShowValue()}"
            } else {
                tv_latitude.gone()
            }

            if (location.gainShow()) {
                tv_location.visible()
                tv_location.text = "${location.label}：${location.gainShowValue()}"
            } else {
                tv_location.gone()
            }

            if (remark.gainShow()) {
                tv_remark.visible()
                tv_remark.text = "${remark.label}：${remark.gainShowValue()}"
            } else {
                tv_remark.gone()
            }

            // Altitude is handled last, but its on-screen position comes from the layout, not from
            // the order of these checks.
            if (altitude.gainShow()) {
                tv_altitude.visible()
                tv_altitude.text = "${altitude.label}：${altitude.gainShowValue()}"
            } else {
                tv_altitude.gone()
            }
        }
    }
}
