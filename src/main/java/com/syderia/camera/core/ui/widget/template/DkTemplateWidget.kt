/*
 * Renders a title, a time, and labeled lines for the date with weekday, the location and, for
 * DkTemplate data only, the sgqy and sgdw fields. Labeled lines are built as label, full-width
 * colon, value. Each optional line is shown or hidden according to its field's gainShow result,
 * and the two extra fields are bound only after a subtype check.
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
import com.syderia.camera.core.repo.data.DkTemplate
import com.syderia.camera.core.repo.data.TemplateData

class DkTemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val tvTitle by bindView<TextView>(R.id.tv_title)
    private val tvTime by bindView<TextView>(R.id.tv_time)
    private val tvDateWeekday by bindView<TextView>(R.id.tv_date_weekday)
    private val tvLocation by bindView<TextView>(R.id.tv_location)

    private val tvSgqy by bindView<TextView>(R.id.tv_sgqy)
    private val tvSgdw by bindView<TextView>(R.id.tv_sgdw)

    override fun getLayoutId(): Int = R.layout.layout_template_dk

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        tvTitle.text = data.title
        tvTime.text = data.time.gainShowValue()
        // Only the date carries its label, and the weekday follows after a space. For example,
        // label "L", date "D" and weekday "W" give "L：D W".
        tvDateWeekday.text =
            data.date.label + "：" + data.date.gainShowValue() + " " + data.weekday.gainShowValue()

        // Location is handled before the subtype check, so it is bound for every TemplateData
        // type.
        if (data.location.gainShow()) {
            tvLocation.showView()
            tvLocation.text = data.location.label + "：" + data.location.gainShowValue()
        } else {
            tvLocation.hideView()
        }

        // If the data is not a DkTemplate, the sgqy and sgdw views are not updated and keep
        // whatever visibility and text they already had.
        if (data is DkTemplate) {
            if (data.sgqy.gainShow()) {
                tvSgqy.showView()
                tvSgqy.text = data.sgqy.label + "：" + data.sgqy.gainShowValue()
            } else {
                tvSgqy.hideView()
            }

            if (data.sgdw.gainShow()) {
                tvSgdw.showView()
                tvSgdw.text = data.sgdw.label + "：" + data.sgdw.gainShowValue()
            } else {
                tvSgdw.hideView()
            }
        }
    }
}
