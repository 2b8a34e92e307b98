/*
 * Fills the gzjl2 layout from a TemplateData with two titles, a date-time line and an optional
 * location line. Only when the data is a GzjlTemplate does it also handle optional xlnr and remark
 * lines. Unlike the other layouts here, each label and its value share one TextView, joined by the
 * full-width colon U+FF1A.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.bindView as bind
import com.lib.base.util.ktx.gone
import com.lib.base.util.ktx.visible
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.GzjlTemplate
import com.syderia.camera.core.repo.data.TemplateData

class Gzjl2TemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.layout_template_gzjl2


    private val tv_title by bind<TextView>(R.id.tv_title)
    private val tv_title_2 by bind<TextView>(R.id.tv_title_2)
    private val tv_date_time by bind<TextView>(R.id.tv_date_time)
    private val tv_location by bind<TextView>(R.id.tv_location)
    private val tv_xlnr by bind<TextView>(R.id.tv_xlnr)
    private val tv_remark by bind<TextView>(R.id.tv_remark)

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        tv_title.text = data.title
        tv_title_2.text = data.title2

        // The prefix is the time field's label, not the date's. Time label "L", date "D" and time
        // "T" give "L：D T".
        tv_date_time.text =
            data.time.label + "\uff1a" + data.date.gainShowValue() + " " + data.time.gainShowValue()

        if (data.location.gainShow()) {
            tv_location.visible()
            tv_location.text = data.location.label + "\uff1a" + data.location.gainShowValue()
        } else {
            tv_location.gone()
        }

        (data as? GzjlTemplate)?.run {
            if (xlnr.gainShow()) {
                tv_xlnr.visible()
                // This line uses editLabel rather than label.
                tv_xlnr.text = xlnr.editLabel + "\uff1a" + xlnr.gainShowValue()
            } else {
                tv_xlnr.gone()
            }

            // The remark field is read from the TemplateData, but it is shown, hidden or filled
            // only inside this GzjlTemplate block. For other data the remark line keeps its
            // previous state.
            if (data.remark.gainShow()) {
                tv_remark.visible()
                tv_remark.text = data.remark.label + "\uff1a" + data.remark.gainShowValue()
            } else {
                tv_remark.gone()
            }
        }
    }
}
