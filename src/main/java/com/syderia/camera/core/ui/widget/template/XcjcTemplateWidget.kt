/*
 * Renders an overlay with a title, a time line, a date-and-weekday line and two optional labelled
 * lines. The base class gets the layout id from getLayoutId. On every call, bindContent writes the
 * three fixed lines. Only when the data is an XcjlTemplate does it show or hide tvXcr and tvXczt
 * according to each field's gainShow().
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.gone
import com.lib.base.util.ktx.visible as show
import com.lib.base.util.ktx.bindView as viewById
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData
import com.syderia.camera.core.repo.data.XcjlTemplate

class XcjcTemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val tvTitle by viewById<TextView>(R.id.tv_title)
    private val tvTime by viewById<TextView>(R.id.tv_time)
    private val tvDateWeekday by viewById<TextView>(R.id.tv_date_weekday)
    private val tvXcr by viewById<TextView>(R.id.tv_xcr)
    private val tvXczt by viewById<TextView>(R.id.tv_xczt)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_xcjc
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        tvTitle.text = data.title
        tvTime.text = data.time.gainShowValue()
        // Joins the date value and weekday value with one space, and adds no labels.
        tvDateWeekday.text = "${data.date.gainShowValue()} ${data.weekday.gainShowValue()}"
        // The smart cast gives access to xcr and xczt. For any other TemplateData type, these two
        // views are left untouched, so they keep the visibility and text from the layout or from
        // the previous bind.
        if (data is XcjlTemplate) {
            if (data.xcr.gainShow()) {
                tvXcr.show()
                tvXcr.text = "${data.xcr.label}：${data.xcr.gainShowValue()}"
            } else {
                tvXcr.gone()
            }
            if (data.xczt.gainShow()) {
                tvXczt.show()
                tvXczt.text = "${data.xczt.label}：${data.xczt.gainShowValue()}"
            } else {
                tvXczt.gone()
            }
        }
    }
}
