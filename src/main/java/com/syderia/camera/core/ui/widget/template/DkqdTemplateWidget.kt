/*
 * Renders a template overlay that shows a time, a combined date and weekday line, and an optional
 * location row with its icon. The base class inflates the layout from getLayoutId, and bindContent
 * fills the bound views from a TemplateData.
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

/**
 * 打卡签到样式
 */
class DkqdTemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {
    override fun getLayoutId() = R.layout.layout_template_dkqd

    private val tv_time by bindView<TextView>(R.id.tv_time)
    private val tv_date_weekday by bindView<TextView>(R.id.tv_date_weekday)
    private val tv_location by bindView<TextView>(R.id.tv_location)
    private val iv_location_tag by bindView<ImageView>(R.id.iv_location_tag)


    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        with(data) {
            tv_time.text = time.gainShowValue()
            // Date and weekday share one view, joined by a space, and are written whatever their
            // own show flags say.
            tv_date_weekday.text = "${date.gainShowValue()} ${weekday.gainShowValue()}"
            // The icon and the text are toggled together, and both branches run on every call, so
            // a reused widget follows the latest data.
            if (location.gainShow()) {
                iv_location_tag.visible()
                tv_location.visible()
                tv_location.text = location.gainShowValue()
            } else {
                iv_location_tag.gone()
                tv_location.gone()
            }
        }
    }
}
