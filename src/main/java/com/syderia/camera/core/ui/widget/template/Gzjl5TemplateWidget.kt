/*
 * Copies a TemplateData's title and its time, date and weekday display values into text views, and
 * shows the location row only when data.location.gainShow() returns true.
 */
package com.syderia.camera.core.ui.widget.template

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.gone
import com.lib.base.util.ktx.visible
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

class Gzjl5TemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {
    private val titleView: TextView by bindView(R.id.tv_title)
    private val timeView: TextView by bindView(R.id.tv_time)
    private val dateView: TextView by bindView(R.id.tv_date)
    private val weekdayView: TextView by bindView(R.id.tv_weekday)
    private val locationView: TextView by bindView(R.id.tv_location)

    override fun getLayoutId(): Int = R.layout.layout_template_gzjl5

    /**
     * Time, date and weekday are written with no visibility check, so only the location row can
     * change visibility between binds.
     */
    override fun bindContent(data: TemplateData) {
        titleView.text = data.title
        timeView.text = data.time.gainShowValue()
        dateView.text = data.date.gainShowValue()
        weekdayView.text = data.weekday.gainShowValue()
        // When gainShow() is false the row is set to gone, so it takes no space, and its text is
        // not assigned, so it keeps whatever it held before.
        if (data.location.gainShow()) {
            locationView.visible()
            locationView.text = data.location.gainShowValue()
        } else {
            locationView.gone()
        }
    }
}
