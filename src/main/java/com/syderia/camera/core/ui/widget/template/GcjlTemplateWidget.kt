/*
 * Fills the gcjl layout from a TemplateData: a stroked title, a labelled date-and-time row, a
 * labelled location row and, only for DkTemplate data, a labelled sgdw row. Each optional row is a
 * label, a value and a divider that bindContent shows or hides together. Both states are set
 * explicitly, so binding again with different data gives the same result as a first bind.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.lib.base.util.ktx.bindView as bind
import com.lib.base.util.ktx.gone
import com.lib.base.util.ktx.visible
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.DkTemplate
import com.syderia.camera.core.repo.data.TemplateData
import com.syderia.camera.core.ui.widget.StrokeTextView

class GcjlTemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.layout_template_gcjl

    private val tv_title by bind<StrokeTextView>(R.id.tv_title)
    private val tv_gcdw_label by bind<TextView>(R.id.tv_gcdw_label)
    private val tv_gcdw by bind<TextView>(R.id.tv_gcdw)
    private val tv_location_label by bind<TextView>(R.id.tv_location_label)
    private val tv_location by bind<TextView>(R.id.tv_location)
    private val tv_date_time_label by bind<TextView>(R.id.tv_date_time_label)
    private val tv_date_time by bind<TextView>(R.id.tv_date_time)
    private val v_divider_1 by bind<View>(R.id.v_divider_1)
    private val v_divider_2 by bind<View>(R.id.v_divider_2)

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        tv_title.text = data.title
        // Labels end with the full-width colon U+FF1A. Date and time share one view, so label "L",
        // date "D" and time "T" render as "L：" next to "D T".
        tv_date_time_label.text = data.date.label + "\uff1a"
        tv_date_time.text = data.date.gainShowValue() + " " + data.time.gainShowValue()
        // v_divider_2 belongs to the location row and is hidden with it.
        if (data.location.gainShow()) {
            tv_location_label.visible()
            tv_location.visible()
            v_divider_2.visible()
            tv_location_label.text = data.location.label + "\uff1a"
            tv_location.text = data.location.gainShowValue()
        } else {
            tv_location_label.gone()
            tv_location.gone()
            v_divider_2.gone()
        }
        (data as? DkTemplate)?.run {
            if (sgdw.gainShow()) {
                tv_gcdw_label.visible()
                tv_gcdw.visible()
                v_divider_1.visible()
                tv_gcdw_label.text = sgdw.label + "\uff1a"
                tv_gcdw.text = sgdw.gainShowValue()
            } else {
                tv_gcdw_label.gone()
                tv_gcdw.gone()
                v_divider_1.gone()
            }
        }
    }
}
