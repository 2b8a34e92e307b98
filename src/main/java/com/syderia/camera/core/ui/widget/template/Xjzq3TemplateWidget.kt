/*
 * Binds TemplateData onto the xjzq3 layout: two title lines, a date-and-time line and an optional
 * location line. Only the location depends on gainShow(); the other three views are overwritten on
 * every bind.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.gone as hide
import com.lib.base.util.ktx.visible as show
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

class Xjzq3TemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.layout_template_xjzq3

    private val tvTitle by bindView<TextView>(R.id.tv_title)
    private val tvTitle2 by bindView<TextView>(R.id.tv_title_2)
    private val tvDateTime by bindView<TextView>(R.id.tv_date_time)
    private val tvLocation by bindView<TextView>(R.id.tv_location)

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        tvTitle.text = data.title
        tvTitle2.text = data.title2
        // Date D and time T become "D T"; this layout shows no weekday.
        tvDateTime.text = "${data.date.gainShowValue()} ${data.time.gainShowValue()}"

        if (data.location.gainShow()) {
            tvLocation.show()
            // Only the value is shown here, without the field's label, unlike the xjzq1 and xjzq2
            // widgets.
            tvLocation.text = data.location.gainShowValue()
        } else {
            tvLocation.hide()
        }
    }
}
