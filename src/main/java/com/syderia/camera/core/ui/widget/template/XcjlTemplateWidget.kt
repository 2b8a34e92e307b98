/*
 * Binds a TemplateData to the layout_template_xcjl overlay. The title, time and date-with-weekday
 * lines are written unconditionally. Two extra labelled lines apply only to XcjlTemplate data.
 * getLayoutId passes the layout to the base class. For each extra field, bindContent shows the
 * view with "label：value" when gainShow() is true and calls gone() when it is false.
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

class XcjlTemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val tvTitle by viewById<TextView>(R.id.tv_title)
    private val tvTime by viewById<TextView>(R.id.tv_time)
    private val tvDateWeekday by viewById<TextView>(R.id.tv_date_weekday)
    private val tvXcr by viewById<TextView>(R.id.tv_xcr)
    private val tvXczt by viewById<TextView>(R.id.tv_xczt)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_xcjl
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        tvTitle.text = data.title
        tvTime.text = data.time.gainShowValue()
        // The date value comes first, then a single space, then the weekday value, with no label.
        tvDateWeekday.text = "${data.date.gainShowValue()} ${data.weekday.gainShowValue()}"
        // If the data is not an XcjlTemplate, tvXcr and tvXczt are neither shown, hidden nor
        // rewritten, so they keep whatever state they already had.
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
