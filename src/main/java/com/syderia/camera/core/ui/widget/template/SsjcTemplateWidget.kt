/*
 * Binds the title, a combined date-and-time line and an optional location line from any
 * TemplateData onto layout_template_ssjc; no subtype fields are read.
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

class SsjcTemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseTemplateWidget(context, attrs, defStyleAttr) {
    private val titleView: TextView by bindView(R.id.tv_title)
    private val dateTimeView: TextView by bindView(R.id.tv_date_time)
    private val locationView: TextView by bindView(R.id.tv_location)

    override fun getLayoutId(): Int = R.layout.layout_template_ssjc

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        titleView.text = data.title
        // Date comes before time with one space between, so date D and time T give "D T"; neither
        // part checks gainShow().
        dateTimeView.text = "${data.date.gainShowValue()} ${data.time.gainShowValue()}"
        if (data.location.gainShow()) {
            locationView.visible()
            locationView.text = data.location.gainShowValue()
        } else {
            locationView.gone()
        }
    }
}
