/*
 * Renders only the time and date of a TemplateData into the normal5 layout. Each goes into its own
 * text view as the field's shown value, with no labels and no visibility toggling.
 */
package com.syderia.camera.core.ui.widget.template

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

class Normal5TemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val timeView: TextView by bindView(R.id.tv_time)
    private val dateView: TextView by bindView(R.id.tv_date)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_normal5
    }

    /**
     * Both fields are written unconditionally on every bind.
     */
    override fun bindContent(data: TemplateData) {
        timeView.text = data.time.gainShowValue()
        dateView.text = data.date.gainShowValue()
    }
}
