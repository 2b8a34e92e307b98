/*
 * Fills the gzjl4 layout like the gzjl1 one but with a single title: the time alone, and the date
 * and weekday joined by a space. A location line is paired with the iv_location_tag image. The
 * image and the location text are always shown or hidden together, driven by
 * data.location.gainShow().
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.lib.base.util.ktx.bindView as bind
import com.lib.base.util.ktx.gone
import com.lib.base.util.ktx.visible
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

class Gzjl4TemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.layout_template_gzjl4

    private val tv_title by bind<TextView>(R.id.tv_title)
    private val tv_time by bind<TextView>(R.id.tv_time)
    private val tv_date_weekday by bind<TextView>(R.id.tv_date_weekday)
    private val tv_location by bind<TextView>(R.id.tv_location)
    /**
     * Only the visibility of this image is changed here. Its content is never set in this class.
     */
    private val iv_location_tag by bind<ImageView>(R.id.iv_location_tag)

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        tv_title.text = data.title
        tv_time.text = data.time.gainShowValue()
        // Date "D" and weekday "W" give "D W".
        tv_date_weekday.text = data.date.gainShowValue() + " " + data.weekday.gainShowValue()

        if (data.location.gainShow()) {
            iv_location_tag.visible()
            tv_location.visible()
            tv_location.text = data.location.gainShowValue()
        } else {
            iv_location_tag.gone()
            tv_location.gone()
        }
    }
}
