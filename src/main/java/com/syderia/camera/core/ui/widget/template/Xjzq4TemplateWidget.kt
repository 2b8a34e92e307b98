/*
 * Binds TemplateData onto the xjzq4 layout. It sets a title, an optional glr line for XjzqTemplate
 * data, and a period-of-day text derived from the time. It also sets the time itself and a
 * date/weekday line with optional weather appended. Time, date and weekday are written without any
 * gainShow() check.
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
import com.syderia.camera.core.repo.data.XjzqTemplate
import app.watermark.nav.TimePeriod

class Xjzq4TemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.layout_template_xjzq4

    private val tvTitle by bindView<TextView>(R.id.tv_title)
    private val tvGlr by bindView<TextView>(R.id.tv_glr)
    private val tvTimeDesc by bindView<TextView>(R.id.tv_time_desc)
    private val tvTime by bindView<TextView>(R.id.tv_time)
    private val tvDateWeekdayWeather by bindView<TextView>(R.id.tv_date_weekday_weather)

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        tvTitle.text = data.title
        // glr exists only on XjzqTemplate; other data leaves tvGlr as it was.
        if (data is XjzqTemplate) {
            if (data.glr.gainShow()) {
                tvGlr.show()
                tvGlr.text = data.glr.gainShowValue()
            } else {
                tvGlr.hide()
            }
        }

        // TimePeriod receives the displayed time string together with data.time.format, the same
        // string written to tvTime on the next line.
        tvTimeDesc.text = TimePeriod.getPeriodOfDay(data.time.gainShowValue(), data.time.format)
        tvTime.text = data.time.gainShowValue()

        // Weather carries its own leading space, so hidden weather leaves no trailing space: date
        // D and weekday W give "D W", or "D W S" with weather S.
        val weather = if (data.weather.gainShow()) {
            " ${data.weather.gainShowValue()}"
        } else {
            ""
        }
        tvDateWeekdayWeather.text = "${data.date.gainShowValue()} ${data.weekday.gainShowValue()}" + weather
    }
}
