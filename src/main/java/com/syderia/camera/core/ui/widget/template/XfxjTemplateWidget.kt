/*
 * Renders a titled template with time, weekday and date, plus an optional extra line for one data
 * subtype. Title, time, weekday and date are written on each bindContent call with no show checks.
 * The extra line and its divider are touched only when the data is an XjzqTemplate, and their
 * content comes from its glr field.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.invisible
import com.lib.base.util.ktx.visible
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData
import com.syderia.camera.core.repo.data.XjzqTemplate

class XfxjTemplateWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val tvTitle by bindView<TextView>(R.id.tv_title)
    private val tvTime by bindView<TextView>(R.id.tv_time)
    private val tvWeekday by bindView<TextView>(R.id.tv_weekday)
    private val tvDate by bindView<TextView>(R.id.tv_date)
    private val tvXjr by bindView<TextView>(R.id.tv_xjr)
    private val vHeadDivider by bindView<View>(R.id.v_head_divider)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_xfxj
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        tvTitle.text = data.title
        tvTime.text = data.time.gainShowValue()
        tvWeekday.text = data.weekday.gainShowValue()
        tvDate.text = data.date.gainShowValue()

        // For any other TemplateData subtype, vHeadDivider and tvXjr keep whatever visibility and
        // text a previous bind left.
        if (data is XjzqTemplate) {
            if (data.glr.gainShow()) {
                visible(vHeadDivider)
                visible(tvXjr)
                tvXjr.text = data.glr.gainShowValue()
            } else {
                // Hidden with invisible rather than gone, unlike the other templates. The text is
                // also cleared, so no earlier value remains.
                invisible(vHeadDivider)
                invisible(tvXjr)
                tvXjr.text = ""
            }
        }
    }
}
