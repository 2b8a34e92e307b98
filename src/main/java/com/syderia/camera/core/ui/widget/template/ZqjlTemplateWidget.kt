/*
 * Shows one TemplateData in a fixed layout. getLayoutId names the layout that holds these views,
 * and the bindView properties are looked up by id within it. bindContent copies the title, time,
 * weekday and date text into those views, then shows or hides the location row.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.gone as hide
import com.lib.base.util.ktx.visible as show
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

class ZqjlTemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val titleView: TextView by bindView(R.id.tv_title)
    private val timeView: TextView by bindView(R.id.tv_time)
    private val weekdayView: TextView by bindView(R.id.tv_weekday)
    private val dateView: TextView by bindView(R.id.tv_date)
    private val locationView: TextView by bindView(R.id.tv_location)
    private val locationTagView: ImageView by bindView(R.id.iv_location_tag)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_zqjl
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        titleView.text = data.title
        timeView.text = data.time.gainShowValue()
        weekdayView.text = data.weekday.gainShowValue()
        dateView.text = data.date.gainShowValue()
        // The location icon and the location text are shown or hidden together, so the icon never
        // appears without its text. Text is set only in the visible branch, so a hidden location
        // view keeps whatever text it had before.
        if (data.location.gainShow()) {
            show(locationTagView)
            show(locationView)
            locationView.text = data.location.gainShowValue()
        } else {
            hide(locationTagView)
            hide(locationView)
        }

    }
}
