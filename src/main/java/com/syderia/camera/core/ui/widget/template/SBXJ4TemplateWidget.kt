/*
 * Fills the layout_template_sbxj_4 overlay with the same rules as the sbxj_3 widget. Date and
 * weekday joined by a space, plus the time, are always set, and the sbmc and xjr rows follow their
 * gainShow() flags. The type checked is SBXJ3TemplateData, so one data class feeds both layouts.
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
import com.syderia.camera.core.repo.data.SBXJ3TemplateData
import com.syderia.camera.core.repo.data.TemplateData

class SBXJ4TemplateWidget @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attributeSet, defStyleAttr) {
    private val tv_date: TextView by bindView(R.id.tv_date)
    private val tv_xjr: TextView by bindView(R.id.tv_xjr)
    private val tv_time: TextView by bindView(R.id.tv_time)
    private val tv_sbmc: TextView by bindView(R.id.tv_sbmc)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_sbxj_4
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(templateData: TemplateData) {
        // With date value D and weekday W this line reads "D W", and neither field's gainShow flag
        // is consulted.
        tv_date.text = templateData.date.gainShowValue() + " " + templateData.weekday.gainShowValue()
        tv_time.text = templateData.time.gainShowValue()
        // Any other subtype leaves tv_sbmc and tv_xjr untouched, so they keep their earlier text
        // and visibility.
        if (templateData is SBXJ3TemplateData) {
            if (templateData.sbmc.gainShow()) {
                tv_sbmc.show()
                tv_sbmc.text = templateData.sbmc.gainShowValue()
            } else {
                tv_sbmc.hide()
            }
            if (templateData.xjr.gainShow()) {
                tv_xjr.show()
                tv_xjr.text = templateData.xjr.label + "：" + templateData.xjr.gainShowValue()
            } else {
                tv_xjr.hide()
            }
        }
    }
}
