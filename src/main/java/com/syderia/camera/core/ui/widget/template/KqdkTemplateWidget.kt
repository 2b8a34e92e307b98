/*
 * Binds the title, the time on its own view, a date-and-weekday line and an optional location row
 * from a TemplateData. It reads only fields that every TemplateData has, so it makes no subtype
 * check.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.gone as hide
import com.lib.base.util.ktx.bindView as lazyView
import com.lib.base.util.ktx.visible as show
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

class KqdkTemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {
    private val titleView by lazyView<TextView>(R.id.tv_title)
    private val timeView by lazyView<TextView>(R.id.tv_time)

    private val dateWeekdayView by lazyView<TextView>(R.id.tv_date_weekday)
    private val locationView by lazyView<TextView>(R.id.tv_location)

    override fun getLayoutId(): Int = R.layout.layout_template_kqdk

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        titleView.text = data.title

        timeView.text = data.time.gainShowValue()

        // Joined with one space and no label: shown values D and W give "D W".
        dateWeekdayView.text =
            "${data.date.gainShowValue()} ${data.weekday.gainShowValue()}"

        if (data.location.gainShow()) {
            locationView.show()
            // The location text is the bare value, without the "label：" prefix that other rows
            // use.
            locationView.text = data.location.gainShowValue()
        } else {
            locationView.hide()
        }
    }
}
