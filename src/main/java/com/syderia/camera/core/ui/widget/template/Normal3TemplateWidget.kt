/*
 * Renders a TemplateData into the normal3 layout, where every line except the time is prefixed
 * with the field's label and a full-width colon. The date line is always written. Location,
 * longitude/latitude, weather and remark each appear only when their show check passes, and are
 * hidden otherwise.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.gone as hide
import com.lib.base.util.ktx.visible as show
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

class Normal3TemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val timeView: TextView by bindView(R.id.tv_time)
    private val dateView: TextView by bindView(R.id.tv_date)
    private val locationView: TextView by bindView(R.id.tv_location)
    private val longLatView: TextView by bindView(R.id.tv_long_lat)
    private val weatherView: TextView by bindView(R.id.tv_weather)
    private val remarkView: TextView by bindView(R.id.tv_remark)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_normal3
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        timeView.text = data.time.gainShowValue()

        dateView.text = "${data.date.label}：${data.date.gainShowValue()}"

        // Each optional row sets visibility in both branches. This keeps a row from staying
        // visible or hidden from an earlier bind after its flag changes.
        if (data.location.gainShow()) {
            locationView.show()
            locationView.text = "${data.location.label}：${data.location.gainShowValue()}"
        } else {
            locationView.hide()
        }

        // Unlike the other rows, this row's visibility and value come from TemplateData-level
        // methods rather than from the longLat field itself. Only the label is read from longLat.
        if (data.gainLongLatShow()) {
            longLatView.show()
            longLatView.text = "${data.longLat.label}：${data.gainLongLatShowValue()}"
        } else {
            longLatView.hide()
        }

        if (data.weather.gainShow()) {
            weatherView.show()
            weatherView.text = "${data.weather.label}：${data.weather.gainShowValue()}"
        } else {
            weatherView.hide()
        }

        if (data.remark.gainShow()) {
            remarkView.show()
            remarkView.text = "${data.remark.label}：${data.remark.gainShowValue()}"
        } else {
            remarkView.hide()
        }
    }
}
