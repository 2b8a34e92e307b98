/*
 * Shows a WYGLTemplate on layout_template_wygl: bindContent writes the time, a period-of-day name
 * from TimePeriod and one combined date line from the shared fields. It then shows the glr name
 * only when the data is a WYGLTemplate.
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
import com.syderia.camera.core.repo.data.WYGLTemplate
import app.watermark.nav.TimePeriod

/**
 * 物业管理模板。
 */
class WJGLTemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseTemplateWidget(context, attrs, defStyleAttr) {
    private val timeView: TextView by bindView(R.id.tv_time)
    private val nameView: TextView by bindView(R.id.tv_name)
    private val timeNameView: TextView by bindView(R.id.tv_time_name)
    private val dateWithWeatherView: TextView by bindView(R.id.tv_date_with_weather)

    override fun getLayoutId(): Int = R.layout.layout_template_wygl

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        timeView.text = data.time.gainShowValue()
        // The period name is derived from the same text shown in timeView, paired with the time
        // field's format.
        timeNameView.text = TimePeriod.getPeriodOfDay(
            data.time.gainShowValue(),
            data.time.format,
        )
        // Parts are separated by two spaces. Date and weekday always appear, while weather and
        // location appear only when shown, so date D, weekday W, hidden weather and location L
        // give "D  W  L".
        dateWithWeatherView.text = buildString {
            append(data.date.gainShowValue())
            append("  ")
            append(data.weekday.gainShowValue())
            if (data.weather.gainShow()) {
                append("  ")
                append(data.weather.gainShowValue())
            }
            if (data.location.gainShow()) {
                append("  ")
                append(data.location.gainShowValue())
            }
        }
        // For other TemplateData the name row keeps its previous state.
        val template = data as? WYGLTemplate ?: return
        if (template.glr.gainShow()) {
            nameView.visible()
            nameView.text = template.glr.gainShowValue()
        } else {
            nameView.gone()
        }
    }
}
