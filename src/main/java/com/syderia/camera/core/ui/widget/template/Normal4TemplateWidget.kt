/*
 * Renders a TemplateData into the normal4 layout. It writes the time and full date as text, plus a
 * separate view holding only the day-of-month number derived from that date. The location line has
 * a tag image that is shown and hidden together with the text.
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
import app.json.DateFormatter

class Normal4TemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val timeView: TextView by bindView(R.id.tv_time)
    private val dateView: TextView by bindView(R.id.tv_date)
    private val dateNumberView: TextView by bindView(R.id.tv_date_number)
    private val locationView: TextView by bindView(R.id.tv_location)
    private val locationTagView: ImageView by bindView(R.id.iv_location_tag)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_normal4
    }

    override fun bindContent(data: TemplateData) {
        timeView.text = data.time.gainShowValue()

        dateView.text = data.date.gainShowValue()
        // Day of month taken from the shown date
        val dateNumber = DateFormatter.format(
            DateFormatter.parseToMillis(
                data.date.gainShowValue(),
                data.date.format
            ), "d"
        )
        dateNumberView.text = dateNumber

        // The tag image and the location text switch together, so the icon is shown only alongside
        // the location line.
        if (data.location.gainShow()) {
            locationTagView.show()
            locationView.show()
            locationView.text = data.location.gainShowValue()
        } else {
            locationTagView.hide()
            locationView.hide()
        }
    }
}
