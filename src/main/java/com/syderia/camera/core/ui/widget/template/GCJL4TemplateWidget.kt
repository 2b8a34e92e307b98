/*
 * Fills a template overlay from a TemplateData: a title, a labelled date-and-time line, optional
 * weather, longitude, latitude, location and remark rows, and the sgqy and sgnr rows that only a
 * Gcjl2Template carries. Its binding logic matches the GCJL2 widget and differs only in the layout
 * that getLayoutId returns for the base class to inflate. Each optional row shows "label：value"
 * when gainShow() is true and is gone otherwise.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.gone
import com.lib.base.util.ktx.visible
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.Gcjl2Template
import com.syderia.camera.core.repo.data.TemplateData

/**
 * 工程记录4号样式
 */
class GCJL4TemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {
    override fun getLayoutId(): Int = R.layout.layout_template_gcjl4

    private val tv_title by bindView<TextView>(R.id.tv_title)
    private val tv_weather by bindView<TextView>(R.id.tv_weather)
    private val tv_longitude by bindView<TextView>(R.id.tv_longitude)
    private val tv_latitude by bindView<TextView>(R.id.tv_latitude)
    private val tv_location by bindView<TextView>(R.id.tv_location)
    private val tv_sgqy by bindView<TextView>(R.id.tv_sgqy)
    private val tv_sgnr by bindView<TextView>(R.id.tv_sgnr)
    private val tv_time by bindView<TextView>(R.id.tv_time)
    private val tv_remark by bindView<TextView>(R.id.tv_remark)

    /**
     * SetTextI18n is suppressed because the texts come from string templates rather than
     * resources.
     */
    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        with(data) {
            // The title is written as it is, with no show check.
            tv_title.text = title
            // Date and time share one row under the date label, so label L, date D and time T give
            // "L：D T".
            tv_time.text = "${date.label}：${date.gainShowValue()} ${time.gainShowValue()}"
            // Setting the view to visible or gone on every call keeps a reused view in step with
            // the newest data.
            if (weather.gainShow()) {
                tv_weather.visible()
                tv_weather.text = "${weather.label}：${weather.gainShowValue()}"
            } else {
                tv_weather.gone()
            }

            if (longitude.gainShow()) {
                tv_longitude.visible()
                tv_longitude.text = "${longitude.label}：${longitude.gainShowValue()}"
            } else {
                tv_longitude.gone()
            }

            if (latitude.gainShow()) {
                tv_latitude.visible()
                tv_latitude.text = "${latitude.label}：${latitude.gainShowValue()}"
            } else {
                tv_latitude.gone()
            }

            if (location.gainShow()) {
                tv_location.visible()
                tv_location.text = "${location.label}：${location.gainShowValue()}"
            } else {
                tv_location.gone()
            }

            if (remark.gainShow()) {
                tv_remark.visible()
                tv_remark.text = "${remark.label}：${remark.gainShowValue()}"
            } else {
                tv_remark.gone()
            }

            // Other TemplateData types skip this block, which leaves the sgqy and sgnr views as
            // they were.
            if (this is Gcjl2Template) {
                if (sgqy.gainShow()) {
                    tv_sgqy.visible()
                    tv_sgqy.text = "${sgqy.label}：${sgqy.gainShowValue()}"
                }else{
                    tv_sgqy.gone()
                }
                if (sgnr.gainShow()) {
                    tv_sgnr.visible()
                    tv_sgnr.text = "${sgnr.label}：${sgnr.gainShowValue()}"
                }else{
                    tv_sgnr.gone()
                }
            }
        }
    }
}
