/*
 * Shows a title and a date-and-time line. For a KhbfTemplate it also shows two optional rows, bfr
 * and bfdx, each toggled by its field's gainShow. These two rows take their prefix from editLabel,
 * not label.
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
import com.syderia.camera.core.repo.data.KhbfTemplate
import com.syderia.camera.core.repo.data.TemplateData

class KhbfTemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {
    private val titleView by lazyView<TextView>(R.id.tv_title)
    private val dateTimeView by lazyView<TextView>(R.id.tv_date_time)

    private val bfrView by lazyView<TextView>(R.id.tv_bfr)
    private val bfdxView by lazyView<TextView>(R.id.tv_bfdx)


    override fun getLayoutId(): Int = R.layout.layout_template_khbf

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        titleView.text = data.title
        // Date and time are joined by one space with no label. For example, shown values D and T
        // give "D T".
        dateTimeView.text = "${data.date.gainShowValue()} ${data.time.gainShowValue()}"
        // Other TemplateData types skip this block, which leaves both rows as the layout or a
        // previous bind set them.
        if (data is KhbfTemplate) {
            if (data.bfr.gainShow()) {
                bfrView.show()
                bfrView.text = "${data.bfr.editLabel}：${data.bfr.gainShowValue()}"
            } else {
                bfrView.hide()
            }

            if (data.bfdx.gainShow()) {
                bfdxView.show()
                bfdxView.text = "${data.bfdx.editLabel}：${data.bfdx.gainShowValue()}"
            } else {
                bfdxView.hide()
            }
        }
    }
}
