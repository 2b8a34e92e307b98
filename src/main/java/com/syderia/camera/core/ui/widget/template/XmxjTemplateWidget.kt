/*
 * Fills the xmxj layout with title, time and date values and an optional location line marked by
 * an icon. Time and date are written without labels, whatever their gainShow() result.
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

class XmxjTemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val titleView: TextView by bindView(R.id.tv_title)
    private val timeView: TextView by bindView(R.id.tv_time)
    private val dateView: TextView by bindView(R.id.tv_date)
    private val locationTagView: ImageView by bindView(R.id.iv_location_tag)
    private val locationView: TextView by bindView(R.id.tv_location)

    /**
     * Layout whose ids the bindView fields above look up.
     */
    override fun getLayoutId(): Int = R.layout.layout_template_xmxj

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        titleView.text = data.title
        timeView.text = data.time.gainShowValue()
        dateView.text = data.date.gainShowValue()

        // The location icon and text are shown or hidden together, so in this method the icon
        // never appears without a location.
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
