/*
 * Fills the layout_template_sbdk overlay, giving title, time, date and weekday each their own view
 * with no gainShow check, so all four are always written. Only the location row is conditional: it
 * shows the bare value with no label when gainShow() is true and is hidden otherwise.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.visible as show
import com.lib.base.util.ktx.gone as hide
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

class SbdkTemplateWidget @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attributeSet, defStyleAttr) {
    private val tv_title: TextView by bindView(R.id.tv_title)
    private val tv_time: TextView by bindView(R.id.tv_time)
    private val tv_date: TextView by bindView(R.id.tv_date)
    private val tv_weekday: TextView by bindView(R.id.tv_weekday)
    private val tv_location: TextView by bindView(R.id.tv_location)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_sbdk
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(templateData: TemplateData) {
        tv_title.text = templateData.title
        tv_time.text = templateData.time.gainShowValue()
        tv_date.text = templateData.date.gainShowValue()
        // Weekday gets its own view here instead of being appended to the date string.
        tv_weekday.text = templateData.weekday.gainShowValue()
        if (templateData.location.gainShow()) {
            tv_location.show()
            tv_location.text = templateData.location.gainShowValue()
        } else {
            tv_location.hide()
        }
    }
}
