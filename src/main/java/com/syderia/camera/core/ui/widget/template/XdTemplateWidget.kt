/*
 * Renders a template with time and date in separate views and an optional place line with a tag
 * icon. bindContent writes the time and date unconditionally. It then shows or removes the icon
 * and place text together, depending on the location field's gainShow. The layout from getLayoutId
 * must contain all four bound ids.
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

class XdTemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val tvTime by bindView<TextView>(R.id.tv_time)
    private val tvDate by bindView<TextView>(R.id.tv_date)
    private val ivLocationTag by bindView<ImageView>(R.id.iv_location_tag)
    private val tvLocation by bindView<TextView>(R.id.tv_location)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_xd
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        // Values only, with no labels and no show checks for time and date.
        tvTime.text = data.time.gainShowValue()
        tvDate.text = data.date.gainShowValue()
        if (data.location.gainShow()) {
            visible(ivLocationTag)
            visible(tvLocation)
            tvLocation.text = data.location.gainShowValue()
        } else {
            gone(ivLocationTag)
            gone(tvLocation)
        }
    }
}
