/*
 * Fills a New Year template with a date-and-time line and a location line that bindContent shows
 * only when the location field's gainShow result is true.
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

class NewYear19TemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseTemplateWidget(context, attrs, defStyle) {

    private val mTvDateTime by bindView<TextView>(R.id.tv_date_time)

    private val mTvLocation by bindView<TextView>(R.id.tv_location)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_newyear19
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(templateData: TemplateData) {
        // The date and time display values are joined with a single space, date first.
        mTvDateTime.text = "${templateData.date.gainShowValue()} ${templateData.time.gainShowValue()}"
        // Only the text view is toggled here. When the location is hidden, the old location text
        // is left in place rather than cleared.
        if (templateData.location.gainShow()) {
            mTvLocation.show()
            mTvLocation.text = templateData.location.gainShowValue()
        } else {
            mTvLocation.hide()
        }
    }
}
