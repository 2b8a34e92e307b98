/*
 * Fills the layout_template_sbxj_2 overlay from a TemplateData. One line joins the date label,
 * date value and time. Longitude, latitude and location are each written only when their field's
 * gainShow() is true, and are hidden otherwise. The layout comes from getLayoutId and the five
 * views are bound by id through bindView, so bindContent only sets text and visibility on each
 * call.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.visible as show
import com.lib.base.util.ktx.gone as hide
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

class SBXJ2TemplateWidget @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attributeSet, defStyleAttr) {
    private val tv_longitude: TextView by bindView(R.id.tv_longitude)
    private val tv_latitude: TextView by bindView(R.id.tv_latitude)
    private val tv_location: TextView by bindView(R.id.tv_location)
    private val iv_location: ImageView by bindView(R.id.iv_location)
    private val tv_time: TextView by bindView(R.id.tv_time)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_sbxj_2
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(templateData: TemplateData) {
        // This line is written on every bind without checking gainShow. With date label L, date
        // value D and time value T it reads "L：D T", using a full-width colon.
        tv_time.text =
            templateData.date.label + "：" + templateData.date.gainShowValue() + " " + templateData.time.gainShowValue()

        if (templateData.longitude.gainShow()) {
            tv_longitude.show()
            tv_longitude.text =
                templateData.longitude.label + "：" + templateData.longitude.gainShowValue()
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
        // The location text and its icon are shown or hidden together, and unlike the coordinates
        // the location value has no label prefix.
        if (templateData.location.gainShow()) {
            tv_location.show()
            iv_location.show()
            tv_location.text = templateData.location.gainShowValue()
        } else {
            tv_location.hide()
            iv_location.hide()
        }
    }
}
