/*
 * Shows a watermark template whose layout holds a date, a time, two optional fields and a location
 * row, and fills them from TemplateData when the base widget calls bindContent. Views are looked
 * up lazily through bindView and cast to their concrete types on each access, so each id must
 * exist in layout_template_aqjc with a matching type.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.gone
import com.lib.base.util.ktx.visible
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.AqjcTemplateData
import com.syderia.camera.core.repo.data.TemplateData

class AQJCTemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    /**
     * Each Lazy resolves its view on first use, which happens in bindContent after the base
     * constructor has already inflated the layout.
     */
    private val timeView: Lazy<View> = bindView(R.id.tv_time)
    private val xjmcView: Lazy<View> = bindView(R.id.tv_xjmc)
    private val dateView: Lazy<View> = bindView(R.id.tv_date)
    private val yhmsView: Lazy<View> = bindView(R.id.tv_yhms)
    private val locationView: Lazy<View> = bindView(R.id.tv_location)
    private val locationIconView: Lazy<View> = bindView(R.id.iv_location)
    private val ivLocation get() = locationIconView.value as ImageView
    private val tvDate get() = dateView.value as TextView
    private val tvLocation get() = locationView.value as TextView
    private val tvTime get() = timeView.value as TextView
    private val tvXjmc get() = xjmcView.value as TextView
    private val tvYhms get() = yhmsView.value as TextView
    override fun getLayoutId(): Int = R.layout.layout_template_aqjc

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        tvDate.text = data.date.gainShowValue()
        tvTime.text = data.time.gainShowValue()
        // Only AqjcTemplateData carries xjmc and yhms; for any other TemplateData these two views
        // keep whatever visibility and text they already had.
        if (data is AqjcTemplateData) {
            if (data.xjmc.gainShow()) {
                tvXjmc.visible()
                tvXjmc.text = data.xjmc.gainShowValue()
            } else {
                tvXjmc.gone()
            }
            if (data.yhms.gainShow()) {
                tvYhms.visible()
                // Label and value are joined with a full-width colon, so a label X and a value 12
                // show as X：12.
                tvYhms.text = "${data.yhms.label}：${data.yhms.gainShowValue()}"
            } else {
                tvYhms.gone()
            }
        }
        // The location text and its icon are shown or hidden together, and gone removes both from
        // layout.
        if (data.location.gainShow()) {
            tvLocation.visible()
            ivLocation.visible()
            tvLocation.text = data.location.gainShowValue()
        } else {
            tvLocation.gone()
            ivLocation.gone()
        }
    }
}
