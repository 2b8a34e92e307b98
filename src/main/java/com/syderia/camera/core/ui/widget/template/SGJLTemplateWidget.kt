/*
 * Fills the layout_template_sgjl overlay. The title and a combined date-time line are always
 * written. Weather, longitude, latitude, location and gcmc each appear as "label：value" or are
 * hidden by their gainShow() flag. The first four optional rows come from the base TemplateData,
 * while gcmc is read only when the data is an SgjlTemplate. Rebinding with new data replaces the
 * earlier text of every row it reaches.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.visible as show
import com.lib.base.util.ktx.gone as hide
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.SgjlTemplate
import com.syderia.camera.core.repo.data.TemplateData

class SGJLTemplateWidget @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attributeSet, defStyleAttr) {
    private val tv_title: TextView by bindView(R.id.tv_title)
    private val tv_weather: TextView by bindView(R.id.tv_weather)
    private val tv_longitude: TextView by bindView(R.id.tv_longitude)
    private val tv_latitude: TextView by bindView(R.id.tv_latitude)
    private val tv_location: TextView by bindView(R.id.tv_location)
    private val tv_gcm: TextView by bindView(R.id.tv_gcm)
    private val tv_time: TextView by bindView(R.id.tv_time)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_sgjl
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(templateData: TemplateData) {
        // The title is assigned as is, with no gainShow check and no label.
        tv_title.text = templateData.title
        // Date label L, date value D and time value T give "L：D T", and this line is never hidden.
        tv_time.text = templateData.date.label + "：" + templateData.date.gainShowValue() + " " + templateData.time.gainShowValue()
        if (templateData.weather.gainShow()) {
            tv_weather.show()
            tv_weather.text = templateData.weather.label + "：" + templateData.weather.gainShowValue()
        } else {
            tv_weather.hide()
        }
        if (templateData.longitude.gainShow()) {
            tv_longitude.show()
            tv_longitude.text = templateData.longitude.label + "：" + templateData.longitude.gainShowValue()
        } else {
            tv_longitude.hide()
        }
        if (templateData.latitude.gainShow()) {
            tv_latitude.show()
            tv_latitude.text =
                templateData.latitude.label + "：" + templateData.latitude.gainShowValue()
        } else {
            tv_latitude.hide()
        }
        // Unlike the sbxj_2 and sbdk widgets, location here is prefixed with its label.
        if (templateData.location.gainShow()) {
            tv_location.show()
            tv_location.text =
                templateData.location.label + "：" + templateData.location.gainShowValue()
        } else {
            tv_location.hide()
        }
        // If the data is not an SgjlTemplate, tv_gcm keeps whatever text and visibility it had
        // before this call.
        if (templateData is SgjlTemplate) {
            if (templateData.gcmc.gainShow()) {
                tv_gcm.show()
                tv_gcm.text = templateData.gcmc.label + "：" + templateData.gcmc.gainShowValue()
            } else {
                tv_gcm.hide()
            }
        }
    }
}
