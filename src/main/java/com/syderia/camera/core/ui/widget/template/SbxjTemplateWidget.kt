/*
 * Shows an SbxjTemplate: getLayoutId names the layout that the tv_* views bind to, and bindContent
 * writes title, time and date for any TemplateData, then fills the sbmc and xjr rows only when the
 * data is an SbxjTemplate.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.gone
import com.lib.base.util.ktx.invisible
import com.lib.base.util.ktx.visible
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.SbxjTemplate
import com.syderia.camera.core.repo.data.TemplateData

/**
 * 设备巡检模板。
 */
class SbxjTemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseTemplateWidget(context, attrs, defStyleAttr) {
    private val titleView: TextView by bindView(R.id.tv_title)
    private val timeView: TextView by bindView(R.id.tv_time)
    private val dateView: TextView by bindView(R.id.tv_date)
    private val sbmcView: TextView by bindView(R.id.tv_sbmc)
    private val xjrView: TextView by bindView(R.id.tv_xjr)

    override fun getLayoutId(): Int = R.layout.layout_template_sbxj

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        titleView.text = data.title
        timeView.text = data.time.gainShowValue()
        dateView.text = data.date.gainShowValue()
        // Shared fields are written before this cast, so they update for any TemplateData; for
        // other types the sbmc and xjr rows keep their earlier text and visibility.
        val template = data as? SbxjTemplate ?: return
        if (template.sbmc.gainShow()) {
            sbmcView.visible()
            sbmcView.text = template.sbmc.gainShowValue()
        } else {
            // This row uses invisible() where the xjr row below uses gone().
            sbmcView.invisible()
        }
        if (template.xjr.gainShow()) {
            xjrView.visible()
            // Label and value are joined by a full-width colon, so label A and value B give "A：B".
            xjrView.text = "${template.xjr.label}：${template.xjr.gainShowValue()}"
        } else {
            xjrView.gone()
        }
    }
}
