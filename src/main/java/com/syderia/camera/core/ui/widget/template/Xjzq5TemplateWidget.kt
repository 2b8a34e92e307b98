/*
 * Fills the xjzq5 template layout from a TemplateData. The title and the location row come from
 * any TemplateData, while the glr header text and the xjlx, wydw and xqmc rows are filled only
 * when the data is an XjzqTemplate. For each optional row, its field's gainShow() decides
 * visibility and gainShowValue() supplies the text, and the row's label, value and any paired
 * divider are toggled together. Every branch sets visibility explicitly, so bindContent can be
 * called again with new data.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.gone
import com.lib.base.util.ktx.invisible
import com.lib.base.util.ktx.visible
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData
import com.syderia.camera.core.repo.data.XjzqTemplate
import com.syderia.camera.core.ui.widget.StrokeTextView

class Xjzq5TemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val titleView: StrokeTextView by bindView(R.id.tv_title)
    private val jlrView: TextView by bindView(R.id.tv_jlr)
    private val xjlxLabelView: TextView by bindView(R.id.tv_xjlx_label)
    private val xjlxView: TextView by bindView(R.id.tv_xjlx)
    private val locationLabelView: TextView by bindView(R.id.tv_location_label)
    private val locationView: TextView by bindView(R.id.tv_location)
    private val wydwLabelView: TextView by bindView(R.id.tv_wydw_label)
    private val wydwView: TextView by bindView(R.id.tv_wydw)
    private val xqmcLabelView: TextView by bindView(R.id.tv_xqmc_label)
    private val xqmcView: TextView by bindView(R.id.tv_xqmc)
    private val headDividerView: View by bindView(R.id.v_head_divider)
    private val divider1View: View by bindView(R.id.v_divider_1)
    private val divider2View: View by bindView(R.id.v_divider_2)
    private val divider3View: View by bindView(R.id.v_divider_3)

    /**
     * Layout whose views the bindView fields above look up by id, so each of those ids must exist
     * in layout_template_xjzq5.
     */
    override fun getLayoutId(): Int = R.layout.layout_template_xjzq5

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        titleView.text = data.title

        if (data.location.gainShow()) {
            locationLabelView.visible()
            locationView.visible()
            divider2View.visible()
            // Labels end in a full-width colon, so a label X renders as X： with the value in the
            // separate view beside it.
            locationLabelView.text = "${data.location.label}："
            locationView.text = data.location.gainShowValue()
        } else {
            locationLabelView.gone()
            locationView.gone()
            divider2View.gone()
        }

        // For any other TemplateData subtype this block is skipped, so the header, xjlx, wydw and
        // xqmc views keep whatever text and visibility they had before.
        if (data is XjzqTemplate) {
            if (data.glr.gainShow()) {
                // The jlr view is never hidden in this method; when glr is not shown, its text is
                // cleared instead.
                jlrView.text = data.glr.gainShowValue()
                headDividerView.visible()
            } else {
                jlrView.text = ""
                // Only the header divider uses invisible rather than gone, unlike every other
                // optional view in this method.
                headDividerView.invisible()
            }

            if (data.xjlx.gainShow()) {
                xjlxLabelView.visible()
                xjlxView.visible()
                divider1View.visible()
                xjlxLabelView.text = "${data.xjlx.label}："
                xjlxView.text = data.xjlx.gainShowValue()
            } else {
                xjlxLabelView.gone()
                xjlxView.gone()
                divider1View.gone()
            }

            if (data.wydw.gainShow()) {
                wydwLabelView.visible()
                wydwView.visible()
                divider3View.visible()
                wydwLabelView.text = "${data.wydw.label}："
                wydwView.text = data.wydw.gainShowValue()
            } else {
                wydwLabelView.gone()
                wydwView.gone()
                divider3View.gone()
            }

            // The xqmc row has no divider of its own, so only its label and value are toggled.
            if (data.xqmc.gainShow()) {
                xqmcLabelView.visible()
                xqmcView.visible()
                xqmcLabelView.text = "${data.xqmc.label}："
                xqmcView.text = data.xqmc.gainShowValue()
            } else {
                xqmcLabelView.gone()
                xqmcView.gone()
            }
        }
    }
}
