/*
 * Renders a template with a title, an unlabelled date-time line and an optional place line marked
 * by a tag icon. bindContent sets the title and date-time unconditionally. It shows or hides the
 * place text and icon together, based on the location field's gainShow.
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

class Xcpz4TemplateWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val tvTitle by bindView<TextView>(R.id.tv_title)
    private val tvDateTime by bindView<TextView>(R.id.tv_date_time)
    private val tvLocation by bindView<TextView>(R.id.tv_location)
    private val ivLocationTag by bindView<ImageView>(R.id.iv_location_tag)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_xcpz4
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        tvTitle.text = data.title
        // No label here: a date value D and a time value T give just "D T".
        tvDateTime.text = "${data.date.gainShowValue()} ${data.time.gainShowValue()}"

        // The icon and the text are shown or removed as a pair, so the tag never appears without a
        // place.
        if (data.location.gainShow()) {
            visible(ivLocationTag)
            visible(tvLocation)
            tvLocation.text = data.location.gainShowValue()
        } else {
            gone(ivLocationTag)
            gone(tvLocation)
        }
    }
}
