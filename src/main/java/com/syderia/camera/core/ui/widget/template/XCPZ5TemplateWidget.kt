/*
 * Renders a capture-template overlay of a time line plus optional longitude, latitude and location
 * lines from a TemplateData. The layout id is handed to the base class through getLayoutId, and
 * bindContent fills the views. Each optional line gets "label：value" text when its field's
 * gainShow() is true and is hidden with gone() otherwise. A later bind can therefore reveal or
 * hide lines again as the data changes.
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

class XCPZ5TemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val tvLongitude by viewById<TextView>(R.id.tv_longitude)
    private val tvLatitude by viewById<TextView>(R.id.tv_latitude)
    private val tvLocation by viewById<TextView>(R.id.tv_location)
    private val tvTime by viewById<TextView>(R.id.tv_time)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_xcpz_5
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        // Set on every bind with no visibility check. The label comes from the date field, and the
        // value joins the date and time values with one space. For example, label "D", date value
        // "a" and time value "b" give "D：a b".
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
