/*
 * Fills a labelled template where each line reads as a field label, a full-width colon, then the
 * value. The time line and the date-plus-weekday line are always written. The location,
 * longitude/latitude and nickname lines each show or hide their view from a show check. The
 * nickname line is only handled when the data is a NickTemplate, because nick is read through the
 * smart cast to that type.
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
import com.syderia.camera.core.repo.data.NickTemplate
import com.syderia.camera.core.repo.data.TemplateData

class NickTemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseTemplateWidget(context, attrs, defStyle) {

    private val mTvTime by bindView<TextView>(R.id.tv_time)
    private val mTvDateWeekday by bindView<TextView>(R.id.tv_date_weekday)
    private val mTvLocation by bindView<TextView>(R.id.tv_location)
    private val mTvLongLat by bindView<TextView>(R.id.tv_long_lat)
    private val mTvNick by bindView<TextView>(R.id.tv_nick)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_nick
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(templateData: TemplateData) {
        // The full-width colon (：) separates label and value on every line.
        mTvTime.text = "${templateData.time.label}：${templateData.time.gainShowValue()}"
        mTvDateWeekday.text =
            "${templateData.date.label}：${templateData.date.gainShowValue()} ${templateData.weekday.gainShowValue()}"
        if (templateData.location.gainShow()) {
            mTvLocation.show()
            mTvLocation.text = "${templateData.location.label}：${templateData.location.gainShowValue()}"
        } else {
            mTvLocation.hide()
        }
        // Visibility and value for longitude/latitude come from TemplateData-level helpers, not
        // from the longLat field's own gainShow and gainShowValue.
        if (templateData.gainLongLatShow()) {
            mTvLongLat.show()
            mTvLongLat.text = "${templateData.longLat.label}：${templateData.gainLongLatShowValue()}"
        } else {
            mTvLongLat.hide()
        }
        // For any other TemplateData type, mTvNick keeps whatever visibility and text it already
        // had.
        if (templateData is NickTemplate) {
            if (templateData.nick.gainShow()) {
                mTvNick.show()
                mTvNick.text = "${templateData.nick.label}：${templateData.nick.gainShowValue()}"
            } else {
                mTvNick.hide()
            }
        }
    }
}
