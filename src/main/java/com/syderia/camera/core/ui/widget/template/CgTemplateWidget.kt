/*
 * Shows a fixed header image, a title, a combined date-and-time line and an optional location
 * line. getLayoutId supplies the layout, and bindContent fills the bound views from a TemplateData
 * each time it is called.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.gone as hideView
import com.lib.base.util.ktx.visible as showView
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

class CgTemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val ivHeadBg by bindView<ImageView>(R.id.iv_head_bg)
    private val tvTitle by bindView<TextView>(R.id.tv_title)
    private val tvDateTime by bindView<TextView>(R.id.tv_date_time)
    private val tvLocation by bindView<TextView>(R.id.tv_location)

    override fun getLayoutId(): Int = R.layout.layout_template_cgpd

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        // The header drawable does not depend on the data, so every bind sets the same image.
        ivHeadBg.setImageResource(R.drawable.ic_cg_head_bg)
        tvTitle.text = data.title
        // Date and time are joined by a single space, so values "A" and "B" show as "A B".
        tvDateTime.text = data.date.gainShowValue() + " " + data.time.gainShowValue()

        // A location that is not to be shown is hidden, not left with its old text.
        if (data.location.gainShow()) {
            tvLocation.showView()
            tvLocation.text = data.location.gainShowValue()
        } else {
            tvLocation.hideView()
        }
    }
}
