/*
 * Renders a TemplateData into the rcws layout. The title, date and weekday each go into their own
 * text view, and a location line follows its show check.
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

class RcwsTemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val titleView: TextView by bindView(R.id.tv_title)
    private val dateView: TextView by bindView(R.id.tv_date)
    private val weekdayView: TextView by bindView(R.id.tv_weekday)
    private val locationView: TextView by bindView(R.id.tv_location)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_rcws
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        // Title, date and weekday are written on every bind without visibility checks; only the
        // location can be hidden.
        titleView.text = data.title
        dateView.text = data.date.gainShowValue()
        weekdayView.text = data.weekday.gainShowValue()

        // Setting visibility in both branches keeps a reused widget consistent when the location
        // flag changes between binds.
        if (data.location.gainShow()) {
            locationView.show()
            locationView.text = data.location.gainShowValue()
        } else {
            locationView.hide()
        }
    }
}
