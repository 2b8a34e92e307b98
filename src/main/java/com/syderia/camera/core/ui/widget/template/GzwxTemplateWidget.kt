/*
 * Fills a layout in which every row except the title reads as a field's label, a full-width colon
 * and its display value. Date, time and location come from any TemplateData. Three more rows are
 * read only when the data is a GzwxTemplate, and each is shown or hidden by its own gainShow()
 * flag.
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
import com.syderia.camera.core.repo.data.GzwxTemplate
import com.syderia.camera.core.repo.data.TemplateData

class GzwxTemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {
    private val titleView: TextView by bindView(R.id.tv_title)
    private val dateView: TextView by bindView(R.id.tv_date)
    private val locationView: TextView by bindView(R.id.tv_location)
    private val wxrView: TextView by bindView(R.id.tv_wxr)
    private val wxnrView: TextView by bindView(R.id.tv_wxnr)
    private val wydwView: TextView by bindView(R.id.tv_wydw)

    override fun getLayoutId(): Int = R.layout.layout_template_gzwx

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        titleView.text = data.title
        // Date and time share one line. With date label L, date value D and time value T, the text
        // is "L：D T". This row has no gainShow() check.
        dateView.text = "${data.date.label}：${data.date.gainShowValue()} ${data.time.gainShowValue()}"
        if (data.location.gainShow()) {
            locationView.visible()
            locationView.text = "${data.location.label}：${data.location.gainShowValue()}"
        } else {
            locationView.gone()
        }
        // For any other TemplateData type the method stops here, so the three extra rows keep
        // their current visibility and text. Past this check, data is smart-cast, which lets wxr,
        // wxnr and wydw be read.
        if (data !is GzwxTemplate) return
        // Each extra row follows the location pattern: visible with "label：value" when gainShow()
        // is true, otherwise gone with its text untouched.
        if (data.wxr.gainShow()) {
            wxrView.visible()
            wxrView.text = "${data.wxr.label}：${data.wxr.gainShowValue()}"
        } else {
            wxrView.gone()
        }
        if (data.wxnr.gainShow()) {
            wxnrView.visible()
            wxnrView.text = "${data.wxnr.label}：${data.wxnr.gainShowValue()}"
        } else {
            wxnrView.gone()
        }
        if (data.wydw.gainShow()) {
            wydwView.visible()
            wydwView.text = "${data.wydw.label}：${data.wydw.gainShowValue()}"
        } else {
            wydwView.gone()
        }
    }
}
