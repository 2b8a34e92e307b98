/*
 * Shows a WghjcTemplate on layout_template_wghjc: bindContent writes the title, a labelled
 * date-and-weekday line and an optional labelled location from any TemplateData. Then, only for a
 * WghjcTemplate, it toggles the two fzr rows with gone(). Labelled rows take the form label：value.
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
import com.syderia.camera.core.repo.data.WghjcTemplate

class WghjcTemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseTemplateWidget(context, attrs, defStyleAttr) {
    private val titleView: TextView by bindView(R.id.tv_title)
    private val dateWeekdayView: TextView by bindView(R.id.tv_date_weekday)
    private val locationView: TextView by bindView(R.id.tv_location)
    private val fzr1View: TextView by bindView(R.id.tv_fzr_1)
    private val fzr2View: TextView by bindView(R.id.tv_fzr_2)

    override fun getLayoutId(): Int = R.layout.layout_template_wghjc

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        titleView.text = data.title
        // The prefix is the time field's label while the text is date then weekday, so label L,
        // date D and weekday W give "L：D W".
        dateWeekdayView.text = "${data.time.label}：${data.date.gainShowValue()} ${data.weekday.gainShowValue()}"
        if (data.location.gainShow()) {
            locationView.visible()
            locationView.text = "${data.location.label}：${data.location.gainShowValue()}"
        } else {
            locationView.gone()
        }
        // The fzr1 and fzr2 rows are only updated past this cast; for other types they keep their
        // earlier state.
        val template = data as? WghjcTemplate ?: return
        if (template.fzr1.gainShow()) {
            fzr1View.visible()
            // The fzr rows take their prefix from editLabel instead of label.
            fzr1View.text = "${template.fzr1.editLabel}：${template.fzr1.gainShowValue()}"
        } else {
            fzr1View.gone()
        }
        if (template.fzr2.gainShow()) {
            fzr2View.visible()
            fzr2View.text = "${template.fzr2.editLabel}：${template.fzr2.gainShowValue()}"
        } else {
            fzr2View.gone()
        }
    }
}
