/*
 * Binds TemplateData onto the xjzq2 layout, where each row is a single TextView. Title, time and
 * date are always overwritten. The location row, and for an XjzqTemplate the xcqy row, appear only
 * when that field's gainShow() is true. Label and value share one view, joined by a full-width
 * colon.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.gone as hide
import com.lib.base.util.ktx.visible as show
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData
import com.syderia.camera.core.repo.data.XjzqTemplate

class Xjzq2TemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.layout_template_xjzq2

    private val tvTitle by bindView<TextView>(R.id.tv_title)
    private val tvTime by bindView<TextView>(R.id.tv_time)
    private val tvDate by bindView<TextView>(R.id.tv_date)
    private val tvLocation by bindView<TextView>(R.id.tv_location)
    private val tvXcqy by bindView<TextView>(R.id.tv_xcqy)

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        tvTitle.text = data.title
        tvTime.text = data.time.gainShowValue()
        tvDate.text = data.date.gainShowValue()

        if (data.location.gainShow()) {
            tvLocation.show()
            // A location labelled L with value V reads "L：V" in this one view.
            tvLocation.text = "${data.location.label}：" + data.location.gainShowValue()
        } else {
            tvLocation.hide()
        }

        // For data that is not an XjzqTemplate, tvXcqy keeps its current visibility and text.
        when (data) {
            is XjzqTemplate -> {
                if (data.xcqy.gainShow()) {
                    tvXcqy.show()
                    tvXcqy.text = "${data.xcqy.label}：" + data.xcqy.gainShowValue()
                } else {
                    tvXcqy.hide()
                }
            }
        }
    }
}
