/*
 * Binds a New Year template's time, date and weekday text views, each taking the display value of
 * the matching TemplateData field.
 */
package com.syderia.camera.core.ui.widget.template

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

class NewYear20TemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseTemplateWidget(context, attrs, defStyle) {

    private val mTvTime by bindView<TextView>(R.id.tv_time)
    private val mTvDate by bindView<TextView>(R.id.tv_date)
    private val mTvWeekday by bindView<TextView>(R.id.tv_weekday)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_newyear20
    }

    /**
     * Every field is written on every call and no view's visibility is changed here. Whether a
     * field is shown is left entirely to the layout.
     */
    override fun bindContent(templateData: TemplateData) {
        mTvTime.text = templateData.time.gainShowValue()
        mTvDate.text = templateData.date.gainShowValue()
        mTvWeekday.text = templateData.weekday.gainShowValue()
    }
}
