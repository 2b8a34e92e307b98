/*
 * Renders a labeled date line, a plain time, and labeled optional lines for location and, for
 * DKJLTemplate data only, the sgqy and sgdw fields. Each labeled line takes the form label,
 * full-width colon, value. Each optional line is shown or hidden according to its field's gainShow
 * result.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.gone as hideView
import com.lib.base.util.ktx.visible as showView
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.DKJLTemplate
import com.syderia.camera.core.repo.data.TemplateData

class DKJLTemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val tvSgqy by bindView<TextView>(R.id.tv_sgqy)
    private val tvSgdw by bindView<TextView>(R.id.tv_sgdw)
    private val tvLocation by bindView<TextView>(R.id.tv_location)

    private val tvTime by bindView<TextView>(R.id.tv_time)
    private val tvDate by bindView<TextView>(R.id.tv_date)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_dkjl
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        // With date label "L", date "D" and weekday "W", the text becomes "L：D W", so only the
        // date carries the label.
        tvDate.text = "${data.date.label}：${data.date.gainShowValue()}" +
                " ${data.weekday.gainShowValue()}"
        tvTime.text = data.time.gainShowValue()

        // Only DKJLTemplate has the sgqy and sgdw fields. For any other TemplateData subtype,
        // these two views are not touched and keep their previous visibility and text.
        if (data is DKJLTemplate) {
            if (data.sgqy.gainShow()) {
                tvSgqy.showView()
                tvSgqy.text = "${data.sgqy.label}：${data.sgqy.gainShowValue()}"
            } else {
                tvSgqy.hideView()
            }

            if (data.sgdw.gainShow()) {
                tvSgdw.showView()
                tvSgdw.text = "${data.sgdw.label}：${data.sgdw.gainShowValue()}"
            } else {
                tvSgdw.hideView()
            }
        }

        // This check runs for every template type, so location is bound even when the subtype
        // check above fails.
        if (data.location.gainShow()) {
            tvLocation.showView()
            tvLocation.text = "${data.location.label}：${data.location.gainShowValue()}"
        } else {
            tvLocation.hideView()
        }
    }

}
