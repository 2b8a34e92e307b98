/*
 * Fills a watermark layout with a title, a time, a date, an optional location row and, for
 * XjzqTemplate data, an optional field shown beside a header divider. It follows the base flow:
 * the base constructor inflates the layout, bindContent sets texts and visibility, and the base
 * then applies the scale.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.gone
import com.lib.base.util.ktx.invisible
import com.lib.base.util.ktx.visible
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData
import com.syderia.camera.core.repo.data.XjzqTemplate

class BdxjTemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val titleView: Lazy<View> = bindView(R.id.tv_title)
    private val timeView: Lazy<View> = bindView(R.id.tv_time)
    private val dateView: Lazy<View> = bindView(R.id.tv_date)
    private val locationTagView: Lazy<View> = bindView(R.id.iv_location_tag)
    private val locationView: Lazy<View> = bindView(R.id.tv_location)
    private val xjrView: Lazy<View> = bindView(R.id.tv_xjr)
    private val headDividerView: Lazy<View> = bindView(R.id.v_head_divider)

    private val ivLocationTag get() = locationTagView.value as ImageView
    private val tvDate get() = dateView.value as TextView
    private val tvLocation get() = locationView.value as TextView
    private val tvTime get() = timeView.value as TextView
    private val tvTitle get() = titleView.value as TextView
    private val tvXjr get() = xjrView.value as TextView
    /**
     * The divider is used as a plain View, so it needs no cast.
     */
    private val vHeadDivider get() = headDividerView.value
    override fun getLayoutId(): Int = R.layout.layout_template_bdxj

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        // title is assigned directly, unlike the other fields, which go through gainShowValue and
        // have a show check.
        tvTitle.text = data.title
        tvTime.text = data.time.gainShowValue()
        tvDate.text = data.date.gainShowValue()
        // The icon and text toggle together, and gone removes them from layout so the row takes no
        // space.
        if (data.location.gainShow()) {
            ivLocationTag.visible()
            tvLocation.visible()
            tvLocation.text = data.location.gainShowValue()
        } else {
            ivLocationTag.gone()
            tvLocation.gone()
        }
        // The glr branch applies only to XjzqTemplate; with other data, the divider and this text
        // stay as they were.
        if (data is XjzqTemplate) {
            if (data.glr.gainShow()) {
                vHeadDivider.visible()
                tvXjr.visible()
                tvXjr.text =  data.glr.gainShowValue()
            } else {
                // These use invisible rather than gone. The text is cleared so a value
                // from an earlier bind does not stay.
                vHeadDivider.invisible()
                tvXjr.invisible()
                tvXjr.text = ""
            }
        }
    }
}
