/*
 * Renders a title, a time, a date-and-weekday line and an optional location line, all without
 * labels. getLayoutId supplies the layout, and bindContent fills the bound views from TemplateData
 * on each bind.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.gone as hideView
import com.lib.base.util.ktx.visible as showView
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

class Dk2TemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val tvTitle by bindView<TextView>(R.id.tv_title)
    private val tvTime by bindView<TextView>(R.id.tv_time)
    private val tvDateWeekday by bindView<TextView>(R.id.tv_date_weekday)
    private val tvLocation by bindView<TextView>(R.id.tv_location)

    override fun getLayoutId(): Int = R.layout.layout_template_dk2

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        tvTitle.text = data.title
        tvTime.text = data.time.gainShowValue()
        // Date and weekday are joined by one space, so values "D" and "W" show as "D W".
        tvDateWeekday.text = data.date.gainShowValue() + " " + data.weekday.gainShowValue()
        // When the location is to be shown, its view is made visible before its text is set.
        // Otherwise the view is hidden.
        if (data.location.gainShow()) {
            tvLocation.showView()
            tvLocation.text = data.location.gainShowValue()
        } else {
            tvLocation.hideView()
        }
    }
}
