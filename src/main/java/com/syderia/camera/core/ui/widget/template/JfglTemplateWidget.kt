/*
 * Fills a layout of text rows and tag icons from a TemplateData. It always sets the title and a
 * combined date, weekday and time line. It adds an optional location row and, when the data is a
 * JfglTemplate, an optional dwmc row. gainShow on each field shows or hides that row together with
 * its icon, and the text is set only when the row is shown.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.lib.base.util.ktx.gone as hide
import com.lib.base.util.ktx.bindView as lazyView
import com.lib.base.util.ktx.visible as show
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.JfglTemplate
import com.syderia.camera.core.repo.data.TemplateData

class JfglTemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {
    private val titleView by lazyView<TextView>(R.id.tv_title)
    private val dateWeekdayTimeView by lazyView<TextView>(R.id.tv_date_weekday_time)

    private val locationView by lazyView<TextView>(R.id.tv_location)
    private val companyView by lazyView<TextView>(R.id.tv_company)

    private val locationTagView by lazyView<ImageView>(R.id.iv_location_tag)
    private val companyTagView by lazyView<ImageView>(R.id.iv_company_tag)

    override fun getLayoutId(): Int = R.layout.layout_template_jfgl

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        titleView.text = data.title

        // The time field's label heads the whole line. With label L and shown values D, W and T,
        // the text is "L：D W T", using a full-width colon.
        dateWeekdayTimeView.text =
            "${data.time.label}：${data.date.gainShowValue()} ${data.weekday.gainShowValue()} ${data.time.gainShowValue()}"

        if (data.location.gainShow()) {
            locationTagView.show()
            locationView.show()
            locationView.text = "${data.location.label}：${data.location.gainShowValue()}"
        } else {
            locationTagView.hide()
            locationView.hide()
        }

        // For any other TemplateData type this block is skipped. The company row and its icon then
        // keep the visibility and text they had from the layout or an earlier bind.
        if (data is JfglTemplate) {
            if (data.dwmc.gainShow()) {
                companyTagView.show()
                companyView.show()
                companyView.text = "${data.dwmc.editLabel}：${data.dwmc.gainShowValue()}"
            } else {
                companyTagView.hide()
                companyView.hide()
            }
        }
    }
}
