/*
 * Shows an SssyTemplate on layout_template_sssy: bindContent first writes the title, a labelled
 * date-time line and an optional labelled location from any TemplateData. Then, only for an
 * SssyTemplate, it shows or collapses the psr and ssmz rows. Each labelled row takes the form
 * label：value.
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
import com.syderia.camera.core.repo.data.SssyTemplate
import com.syderia.camera.core.repo.data.TemplateData

class SssyTemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseTemplateWidget(context, attrs, defStyleAttr) {
    private val titleView: TextView by bindView(R.id.tv_title)
    private val psrView: TextView by bindView(R.id.tv_psr)
    private val dateTimeView: TextView by bindView(R.id.tv_date_time)
    private val locationView: TextView by bindView(R.id.tv_location)
    private val ssmzView: TextView by bindView(R.id.tv_ssmz)

    override fun getLayoutId(): Int = R.layout.layout_template_sssy

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        titleView.text = data.title
        // The prefix comes from the time field's label while the text holds date then time, so
        // label L, date D and time T give "L：D T".
        dateTimeView.text = "${data.time.label}：${data.date.gainShowValue()} ${data.time.gainShowValue()}"
        if (data.location.gainShow()) {
            locationView.visible()
            locationView.text = "${data.location.label}：${data.location.gainShowValue()}"
        } else {
            locationView.gone()
        }
        // Other TemplateData types stop here, and the psr and ssmz rows keep their previous
        // visibility and text.
        val template = data as? SssyTemplate ?: return
        if (template.psr.gainShow()) {
            psrView.visible()
            psrView.text = "${template.psr.label}：${template.psr.gainShowValue()}"
        } else {
            psrView.gone()
        }
        if (template.ssmz.gainShow()) {
            ssmzView.visible()
            ssmzView.text = "${template.ssmz.label}：${template.ssmz.gainShowValue()}"
        } else {
            ssmzView.gone()
        }
    }
}
