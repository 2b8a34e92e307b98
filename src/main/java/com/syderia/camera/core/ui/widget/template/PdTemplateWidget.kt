/*
 * Renders a TemplateData into the cgpd layout. It shows a fixed header image, the raw title, a
 * combined date-and-time line and an optional location line.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.gone as hide
import com.lib.base.util.ktx.visible as show
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

class PdTemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val headBgView: ImageView by bindView(R.id.iv_head_bg)
    private val titleView: TextView by bindView(R.id.tv_title)
    private val dateTimeView: TextView by bindView(R.id.tv_date_time)
    private val locationView: TextView by bindView(R.id.tv_location)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_cgpd
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        // The header drawable is set on each bind and does not depend on the data.
        headBgView.setImageResource(R.drawable.ic_pd_head_bg)

        // The title is read directly from data.title, without the show checks used for the other
        // fields.
        titleView.text = data.title
        // The date comes before the time here, joined by one space.
        dateTimeView.text = "${data.date.gainShowValue()} ${data.time.gainShowValue()}"

        if (data.location.gainShow()) {
            locationView.show()
            locationView.text = data.location.gainShowValue()
        } else {
            locationView.hide()
        }
    }
}
