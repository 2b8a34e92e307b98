/*
 * Binds a TemplateData into a layout of labelled text rows. The date row is always filled, and the
 * location and weather rows appear only when their fields report gainShow. For a JsxmTemplate it
 * also sets the title from xmmc and optional sgqy and sgnr rows. Every shown row reads
 * "label：value" with a full-width colon, and a hidden row keeps its old text.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.gone as hide
import com.lib.base.util.ktx.bindView as lazyView
import com.lib.base.util.ktx.visible as show
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.JsxmTemplate
import com.syderia.camera.core.repo.data.TemplateData

class JsxmTemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {
    private val titleView by lazyView<TextView>(R.id.tv_title)
    private val sgqyView by lazyView<TextView>(R.id.tv_sgqy)

    private val sgnrView by lazyView<TextView>(R.id.tv_sgnr)
    private val dateView by lazyView<TextView>(R.id.tv_date)

    private val weatherView by lazyView<TextView>(R.id.tv_weather)
    private val locationView by lazyView<TextView>(R.id.tv_location)

    override fun getLayoutId(): Int = R.layout.layout_template_jsxm

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        // No visibility check is made for the date row, so it is never hidden here, whatever the
        // date field's gainShow reports.
        dateView.text = "${data.date.label}：${data.date.gainShowValue()}"

        if (data.location.gainShow()) {
            locationView.show()
            locationView.text = "${data.location.label}：${data.location.gainShowValue()}"
        } else {
            locationView.hide()
        }

        if (data.weather.gainShow()) {
            weatherView.show()
            weatherView.text = "${data.weather.label}：${data.weather.gainShowValue()}"
        } else {
            weatherView.hide()
        }
        // Title, sgqy and sgnr are set only for a JsxmTemplate. For other data they keep whatever
        // the layout or a previous bind left in them.
        if (data is JsxmTemplate) {
            if (data.xmmc.gainShow()) {
                titleView.text = data.xmmc.gainShowValue()
            } else {
                // The title view is emptied rather than hidden, so its visibility is left
                // unchanged.
                titleView.text = ""
            }

            if (data.sgqy.gainShow()) {
                sgqyView.show()
                sgqyView.text = "${data.sgqy.label}：${data.sgqy.gainShowValue()}"
            } else {
                sgqyView.hide()
            }

            if (data.sgnr.gainShow()) {
                sgnrView.show()
                sgnrView.text = "${data.sgnr.label}：${data.sgnr.gainShowValue()}"
            } else {
                sgnrView.hide()
            }
        }
    }
}
