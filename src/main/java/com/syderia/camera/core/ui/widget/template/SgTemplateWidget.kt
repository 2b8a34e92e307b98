/*
 * Shows the time, date and location of any TemplateData on layout_template_sg; bindContent never
 * casts to a subtype, so every TemplateData binds the same way.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.gone
import com.lib.base.util.ktx.visible
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

/**
 * 施工模板。
 */
class SgTemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseTemplateWidget(context, attrs, defStyleAttr) {
    private val timeView: TextView by bindView(R.id.tv_time)
    private val dateView: TextView by bindView(R.id.tv_date)
    private val locationView: TextView by bindView(R.id.tv_location)
    private val locationTagView: ImageView by bindView(R.id.iv_location_tag)

    override fun getLayoutId(): Int = R.layout.layout_template_sg

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        // Time and date are written without a gainShow() check.
        timeView.text = data.time.gainShowValue()
        dateView.text = data.date.gainShowValue()
        // The location pin icon and the location text are toggled together, so after each bind
        // they share one visibility and the icon never shows without its text.
        if (data.location.gainShow()) {
            locationTagView.visible()
            locationView.visible()
            locationView.text = data.location.gainShowValue()
        } else {
            locationTagView.gone()
            locationView.gone()
        }
    }
}
