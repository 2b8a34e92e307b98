/*
 * Fills a watermark layout with a date line, a time and an optional location, and is called
 * through the base widget's bind.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.gone
import com.lib.base.util.ktx.visible
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

class CG2TemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val locationView: Lazy<View> = bindView(R.id.tv_location)
    private val timeView: Lazy<View> = bindView(R.id.tv_time)
    private val dateView: Lazy<View> = bindView(R.id.tv_date)
    private val tvDate get() = dateView.value as TextView
    private val tvLocation get() = locationView.value as TextView
    private val tvTime get() = timeView.value as TextView

    override fun getLayoutId(): Int = R.layout.layout_template_cg_2

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        // Date and weekday are joined by one space, so a date D and a weekday W show as "D W";
        // neither part has a show check here.
        tvDate.text = "${data.date.gainShowValue()} ${data.weekday.gainShowValue()}"
        tvTime.text = data.time.gainShowValue()
        // When location is hidden the view is gone, so its old text stays but is not displayed.
        if (data.location.gainShow()) {
            tvLocation.visible()
            tvLocation.text = data.location.gainShowValue()
        } else {
            tvLocation.gone()
        }
    }
}
