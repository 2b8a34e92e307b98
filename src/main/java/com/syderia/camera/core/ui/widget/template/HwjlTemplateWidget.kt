/*
 * Writes the title, time, weekday and date display values into text views. Only for HwjlTemplate
 * data does it then fill two extra labelled rows, each shown or hidden by its own gainShow() flag.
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
import com.syderia.camera.core.repo.data.HwjlTemplate
import com.syderia.camera.core.repo.data.TemplateData

class HwjlTemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {
    private val titleView: TextView by bindView(R.id.tv_title)
    private val timeView: TextView by bindView(R.id.tv_time)
    private val weekdayView: TextView by bindView(R.id.tv_weekday)
    private val dateView: TextView by bindView(R.id.tv_date)
    private val hwryView: TextView by bindView(R.id.tv_hwry)
    private val dwmcView: TextView by bindView(R.id.tv_dwmc)

    override fun getLayoutId(): Int = R.layout.layout_template_hwjl

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        // These four fields are set for every TemplateData, with no visibility check.
        titleView.text = data.title
        timeView.text = data.time.gainShowValue()
        weekdayView.text = data.weekday.gainShowValue()
        dateView.text = data.date.gainShowValue()
        // Any other TemplateData type returns here, so hwryView and dwmcView keep their existing
        // visibility and text. After this check, data is smart-cast to HwjlTemplate.
        if (data !is HwjlTemplate) return
        if (data.hwry.gainShow()) {
            hwryView.visible()
            // Rows read "label：value", with a full-width colon between the label and the display
            // value.
            hwryView.text = "${data.hwry.label}：${data.hwry.gainShowValue()}"
        } else {
            hwryView.gone()
        }
        if (data.dwmc.gainShow()) {
            dwmcView.visible()
            dwmcView.text = "${data.dwmc.label}：${data.dwmc.gainShowValue()}"
        } else {
            dwmcView.gone()
        }
    }
}
