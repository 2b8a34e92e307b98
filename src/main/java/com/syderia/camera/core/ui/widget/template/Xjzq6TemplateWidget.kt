/*
 * Fills the xjzq6 layout with a title, a combined date-time line, and optional location, weather
 * and wt lines, each holding its label, a full-width colon and its value in a single TextView.
 * Location and weather come from any TemplateData, but the wt line is set only for an
 * XjzqTemplate.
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
import com.syderia.camera.core.repo.data.XjzqTemplate

class Xjzq6TemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val titleView: TextView by bindView(R.id.tv_title)
    private val dateTimeView: TextView by bindView(R.id.tv_date_time)
    private val locationView: TextView by bindView(R.id.tv_location)
    private val weatherView: TextView by bindView(R.id.tv_weather)
    private val problemView: TextView by bindView(R.id.tv_problem)

    override fun getLayoutId(): Int = R.layout.layout_template_xjzq6

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        titleView.text = data.title
        // Always shown. It uses the time label, then the date value and the time value joined by a
        // space, so label T with date D and time H gives T：D H.
        dateTimeView.text =
            "${data.time.label}：${data.date.gainShowValue()} ${data.time.gainShowValue()}"

        if (data.location.gainShow()) {
            locationView.visible()
            locationView.text = "${data.location.label}：${data.location.gainShowValue()}"
        } else {
            locationView.gone()
        }

        if (data.weather.gainShow()) {
            weatherView.visible()
            weatherView.text = "${data.weather.label}：${data.weather.gainShowValue()}"
        } else {
            weatherView.gone()
        }
        // For other TemplateData types the problem view keeps its previous text and visibility.
        if (data is XjzqTemplate) {
            if (data.wt.gainShow()) {
                problemView.visible()
                problemView.text = "${data.wt.label}：${data.wt.gainShowValue()}"
            } else {
                problemView.gone()
            }
        }
    }
}
