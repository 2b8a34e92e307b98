/*
 * Copies a TemplateData's title, time and date display values into text views. The location text
 * and its tag icon are shown or hidden together, according to data.location.gainShow().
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

class Gzjl6TemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {
    private val titleView: TextView by bindView(R.id.tv_title)
    private val timeView: TextView by bindView(R.id.tv_time)
    private val dateView: TextView by bindView(R.id.tv_date)
    private val locationView: TextView by bindView(R.id.tv_location)
    /**
     * The icon's visibility is switched in the same branches as locationView, so it appears only
     * when the location text does.
     */
    private val locationTagView: ImageView by bindView(R.id.iv_location_tag)

    override fun getLayoutId(): Int = R.layout.layout_template_gzjl6

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        titleView.text = data.title
        timeView.text = data.time.gainShowValue()
        dateView.text = data.date.gainShowValue()
        // Both views change together in each branch. The location text is assigned only in the
        // visible branch, so a hidden row keeps its earlier text.
        if (data.location.gainShow()) {
            locationTagView.visible()
            locationView.visible()
            locationView.text = data.location.gainShowValue()
        } else {
            locationTagView.gone()
            locationView.gone()
        }
    }
}
