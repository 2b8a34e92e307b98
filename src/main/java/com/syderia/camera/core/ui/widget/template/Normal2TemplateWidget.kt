/*
 * Renders a TemplateData into the normal2 layout. The time goes into one text view, and the date
 * and weekday are joined into another. The location and remark views are shown or hidden according
 * to their own show checks. Each bindContent call rewrites every view, so the widget can be
 * rebound with new data.
 */
package com.syderia.camera.core.ui.widget.template

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.gone as hide
import com.lib.base.util.ktx.visible as show
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

class Normal2TemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val timeView: TextView by bindView(R.id.tv_time)
    private val dateWeekdayView: TextView by bindView(R.id.tv_date_weekday)
    private val locationView: TextView by bindView(R.id.tv_location)
    private val remarkView: TextView by bindView(R.id.tv_remark)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_normal2
    }

    override fun bindContent(data: TemplateData) {
        timeView.text = data.time.gainShowValue()
        // Date and weekday share one view, separated by a single space. Neither has a visibility
        // check, so both are written on every bind.
        dateWeekdayView.text = "${data.date.gainShowValue()} ${data.weekday.gainShowValue()}"

        // Both branches set visibility. When a later bind changes the location flag, this restores
        // or hides whatever state the previous call left.
        if (data.location.gainShow()) {
            locationView.show()
            locationView.text = data.location.gainShowValue()
        } else {
            locationView.hide()
        }
        if (data.remark.gainShow()) {
            remarkView.show()
            remarkView.text = data.remark.gainShowValue()
        } else {
            remarkView.hide()
        }
    }
}
