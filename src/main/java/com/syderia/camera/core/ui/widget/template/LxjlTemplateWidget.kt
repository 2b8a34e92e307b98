/*
 * Fills a title, a date-and-time line and an optional location row with its tag icon from any
 * TemplateData, without a subtype check. The icon and the text are always shown or hidden
 * together, driven by the location field's gainShow.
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
import com.syderia.camera.core.repo.data.TemplateData

class LxjlTemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {
    private val titleView by lazyView<TextView>(R.id.tv_title)
    private val dateTimeView by lazyView<TextView>(R.id.tv_date_time)

    private val locationView by lazyView<TextView>(R.id.tv_location)

    private val locationTagView by lazyView<ImageView>(R.id.iv_location_tag)

    override fun getLayoutId(): Int = R.layout.layout_template_lxjl

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        titleView.text = data.title

        // No label here: shown date D and time T produce "D T".
        dateTimeView.text =
            "${data.date.gainShowValue()} ${data.time.gainShowValue()}"

        if (data.location.gainShow()) {
            locationTagView.show()
            locationView.show()
            // Only the bare value is set, so the location row carries no text label.
            locationView.text = data.location.gainShowValue()
        } else {
            locationTagView.hide()
            locationView.hide()
        }
    }
}
