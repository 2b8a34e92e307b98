/*
 * Fills the zdywz layout with an optional custom text line, a date-time line, and optional
 * location and remark lines. Unlike the other templates it sets no title, and the custom text is
 * bound only when the data is a ZdywzTemplate.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.gone
import com.lib.base.util.ktx.visible
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData
import com.syderia.camera.core.repo.data.ZdywzTemplate

class ZdywzTemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val customTextView: TextView by bindView(R.id.tv_custom_text)
    private val dateTimeView: TextView by bindView(R.id.tv_date_time)
    private val locationView: TextView by bindView(R.id.tv_location)
    private val remarkView: TextView by bindView(R.id.tv_remark)

    override fun getLayoutId(): Int = R.layout.layout_template_zdywz

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        // For other TemplateData types the custom text view keeps its previous text and
        // visibility.
        if (data is ZdywzTemplate) {
            if (data.zdywz.gainShow()) {
                customTextView.visible()
                customTextView.text = data.zdywz.gainShowValue()
            } else {
                customTextView.gone()
            }
        }

        // Written whatever gainShow() reports for date or time. It is the time label, then the
        // date and time values joined by a space.
        dateTimeView.text = "${data.time.label}：${data.date.gainShowValue()} ${data.time.gainShowValue()}"

        if (data.location.gainShow()) {
            locationView.visible()
            locationView.text = "${data.location.label}：${data.location.gainShowValue()}"
        } else {
            locationView.gone()
        }

        // Remark follows the same rule as location: it is hidden entirely when gainShow() is
        // false, and otherwise its label and value share one line.
        if (data.remark.gainShow()) {
            remarkView.visible()
            remarkView.text = "${data.remark.label}：${data.remark.gainShowValue()}"
        } else {
            remarkView.gone()
        }
    }
}
