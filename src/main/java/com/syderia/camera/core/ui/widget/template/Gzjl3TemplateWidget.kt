/*
 * Fills the gzjl3 layout with the title and a date-time line joined by a space with no label. A
 * location line is filled and shown only when data.location.gainShow() is true and is hidden
 * otherwise.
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

class Gzjl3TemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.layout_template_gzjl3

    private val tv_title by bind<TextView>(R.id.tv_title)
    private val tv_date_time by bind<TextView>(R.id.tv_date_time)
    private val tv_location by bind<TextView>(R.id.tv_location)

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        tv_title.text = data.title
        // Date "D" and time "T" give "D T".
        tv_date_time.text = data.date.gainShowValue() + " " + data.time.gainShowValue()
        // The else branch sets the line to gone rather than leaving old text on screen, so
        // rebinding with the location off removes the line.
        if (data.location.gainShow()) {
            tv_location.visible()
            tv_location.text = data.location.gainShowValue()
        } else {
            tv_location.gone()
        }
    }
}
