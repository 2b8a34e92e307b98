/*
 * Fills the layout_template_xcpz_6 overlay with a time line and three optional lines (longitude,
 * latitude and location) from a TemplateData. getLayoutId supplies the layout id to the base
 * class, and bindContent writes the text. Each optional view is shown with "label：value" when its
 * field's gainShow() is true and hidden with gone() when it is false. Every branch sets
 * visibility, so stale state from an earlier bind does not linger.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.gone
import com.lib.base.util.ktx.visible as show
import com.lib.base.util.ktx.bindView as viewById
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

class XCPZ6TemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val tvLongitude by viewById<TextView>(R.id.tv_longitude)
    private val tvLatitude by viewById<TextView>(R.id.tv_latitude)
    private val tvLocation by viewById<TextView>(R.id.tv_location)
    private val tvTime by viewById<TextView>(R.id.tv_time)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_xcpz_6
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        // Always written. It takes the date field's label, followed by the full-width colon, the
        // date value, a space and the time value. For example, label "D" with values "a" and "b"
        // yields "D：a b".
        tvTime.text = "${data.date.label}：${data.date.gainShowValue()} ${data.time.gainShowValue()}"
        if (data.longitude.gainShow()) {
            tvLongitude.show()
            tvLongitude.text = "${data.longitude.label}：${data.longitude.gainShowValue()}"
        } else {
            tvLongitude.gone()
        }
        if (data.latitude.gainShow()) {
            tvLatitude.show()
            tvLatitude.text = "${data.latitude.label}：${data.latitude.gainShowValue()}"
        } else {
            tvLatitude.gone()
        }
        if (data.location.gainShow()) {
            tvLocation.show()
            tvLocation.text = "${data.location.label}：${data.location.gainShowValue()}"
        } else {
            tvLocation.gone()
        }
    }
}
