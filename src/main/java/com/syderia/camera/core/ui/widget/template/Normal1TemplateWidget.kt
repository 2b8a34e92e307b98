/*
 * Fills a template with an optional remark line, time, date and weekday texts that are always set,
 * and an optional location row of an icon plus text. The remark and location each follow their own
 * field's gainShow result and hide their views rather than clearing them. Time, date and weekday
 * are copied straight from each field's display value.
 */
package com.syderia.camera.core.ui.widget.template

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.gone as hide
import com.lib.base.util.ktx.visible as show
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

class Normal1TemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseTemplateWidget(context, attrs, defStyle) {

    private val mTvRemark by bindView<TextView>(R.id.tv_remark)
    private val mTvTime by bindView<TextView>(R.id.tv_time)
    private val mTvDate by bindView<TextView>(R.id.tv_date)
    private val mTvWeekday by bindView<TextView>(R.id.tv_weekday)
    private val mTvLocation by bindView<TextView>(R.id.tv_location)
    private val mIvLocationTag by bindView<ImageView>(R.id.iv_location_tag)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_normal1
    }

    override fun bindContent(templateData: TemplateData) {
        // The remark text is written only when the remark is shown, so a hidden remark view keeps
        // its previous text.
        if (templateData.remark.gainShow()) {
            mTvRemark.show()
            mTvRemark.text = templateData.remark.gainShowValue()
        } else {
            mTvRemark.hide()
        }
        mTvTime.text = templateData.time.gainShowValue()
        mTvDate.text = templateData.date.gainShowValue()
        mTvWeekday.text = templateData.weekday.gainShowValue()
        // The icon and the location text share one condition, so the tag never appears without its
        // text.
        if (templateData.location.gainShow()) {
            mIvLocationTag.show()
            mTvLocation.show()
            mTvLocation.text = templateData.location.gainShowValue()
        } else {
            mIvLocationTag.hide()
            mTvLocation.hide()
        }
    }
}
