/*
 * Binds only a date line and an optional location line, with no title. The date line joins the
 * date and weekday display values with one space, so date D and weekday W give "D W".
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

class HGTemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {
    private val locationView: TextView by bindView(R.id.tv_location)
    private val dateView: TextView by bindView(R.id.tv_date)

    override fun getLayoutId(): Int = R.layout.layout_template_hg

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        dateView.text = "${data.date.gainShowValue()} ${data.weekday.gainShowValue()}"
        // Location is the only row with a visibility switch. When gainShow() is false it is set to
        // gone and its text is left as it was.
        if (data.location.gainShow()) {
            locationView.visible()
            locationView.text = data.location.gainShowValue()
        } else {
            locationView.gone()
        }
    }
}
