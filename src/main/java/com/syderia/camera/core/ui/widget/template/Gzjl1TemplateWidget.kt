/*
 * Fills the gzjl1 layout from a TemplateData: two title lines, the time on its own, and the date
 * and weekday joined by a space. A location line is shown only when data.location.gainShow() is
 * true.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.bindView as bind
import com.lib.base.util.ktx.gone
import com.lib.base.util.ktx.visible
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

class Gzjl1TemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.layout_template_gzjl1

    private val tv_title by bind<TextView>(R.id.tv_title)
    private val tv_title_2 by bind<TextView>(R.id.tv_title_2)
    private val tv_time by bind<TextView>(R.id.tv_time)
    private val tv_date_weekday by bind<TextView>(R.id.tv_date_weekday)
    private val tv_location by bind<TextView>(R.id.tv_location)

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        tv_title.text = data.title
        tv_title_2.text = data.title2

        tv_time.text = data.time.gainShowValue()
        // With date value "D" and weekday "W" the view reads "D W". No labels are used in this
        // layout.
        tv_date_weekday.text = data.date.gainShowValue() + " " + data.weekday.gainShowValue()

        // Both branches set visibility, so rebinding after the location is switched off hides the
        // line again.
        if (data.location.gainShow()) {
            tv_location.visible()
            tv_location.text = data.location.gainShowValue()
        } else {
            tv_location.gone()
        }
    }
}
