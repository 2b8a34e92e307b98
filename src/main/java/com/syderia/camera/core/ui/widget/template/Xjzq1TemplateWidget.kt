/*
 * Binds a TemplateData record onto the xjzq1 layout: a title, a combined date/weekday/time line,
 * and up to four label/value rows. bindContent sets the fields shared by all TemplateData first.
 * Then, only when the data is an XjzqTemplate, it sets the three rows specific to that type. Each
 * row's label, value and divider (where it has one) are shown or hidden together from that field's
 * gainShow() result. Labels are written as the field's label followed by a full-width colon.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.gone as hide
import com.lib.base.util.ktx.visible as show
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData
import com.syderia.camera.core.repo.data.XjzqTemplate

class Xjzq1TemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.layout_template_xjzq1

    /**
     * Each label/value pair below is shown, hidden and filled as one unit in bindContent.
     */
    private val tvTitle by bindView<TextView>(R.id.tv_title)
    private val tvDateWeekdayTime by bindView<TextView>(R.id.tv_date_weekday_time)
    private val tvXjlxLabel by bindView<TextView>(R.id.tv_xjlx_label)
    private val tvXjlx by bindView<TextView>(R.id.tv_xjlx)
    private val tvLocationLabel by bindView<TextView>(R.id.tv_location_label)
    private val tvLocation by bindView<TextView>(R.id.tv_location)
    private val tvWydwLabel by bindView<TextView>(R.id.tv_wydw_label)
    private val tvWydw by bindView<TextView>(R.id.tv_wydw)
    private val tvXqmcLabel by bindView<TextView>(R.id.tv_xqmc_label)
    private val tvXqmc by bindView<TextView>(R.id.tv_xqmc)
    /**
     * Divider 2 belongs to the location row, divider 1 to the xjlx row and divider 3 to the wydw
     * row; the xqmc row has no divider.
     */
    private val vDivider1 by bindView<View>(R.id.v_divider_1)
    private val vDivider2 by bindView<View>(R.id.v_divider_2)
    private val vDivider3 by bindView<View>(R.id.v_divider_3)

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        tvTitle.text = data.title
        // Joins the three shown values with single spaces, so date D, weekday W and time T give "D
        // W T". No gainShow() check is made for these fields, so all three always appear.
        tvDateWeekdayTime.text =
            data.date.gainShowValue() + " " + data.weekday.gainShowValue() + " " + data.time.gainShowValue()

        // Label, value and divider are toggled together so the row appears or disappears as a
        // whole.
        if (data.location.gainShow()) {
            tvLocationLabel.show()
            tvLocation.show()
            vDivider2.show()

            tvLocationLabel.text = "${data.location.label}："
            tvLocation.text = data.location.gainShowValue()
        } else {
            tvLocationLabel.hide()
            tvLocation.hide()
            vDivider2.hide()
        }

        // Only XjzqTemplate carries xjlx, wydw and xqmc. For any other TemplateData these views
        // are not touched and keep their layout defaults or whatever a previous bind left.
        when (data) {
            is XjzqTemplate -> {
                if (data.xjlx.gainShow()) {
                    tvXjlxLabel.show()
                    tvXjlx.show()
                    vDivider1.show()

                    tvXjlxLabel.text = "${data.xjlx.label}："
                    tvXjlx.text = data.xjlx.gainShowValue()
                } else {
                    tvXjlxLabel.hide()
                    tvXjlx.hide()
                    vDivider1.hide()
                }

                if (data.wydw.gainShow()) {
                    tvWydwLabel.show()
                    tvWydw.show()
                    vDivider3.show()

                    tvWydwLabel.text = "${data.wydw.label}："
                    tvWydw.text = data.wydw.gainShowValue()
                } else {
                    tvWydwLabel.hide()
                    tvWydw.hide()
                    vDivider3.hide()
                }

                // Unlike the other optional rows, xqmc has no divider to toggle.
                if (data.xqmc.gainShow()) {
                    tvXqmcLabel.show()
                    tvXqmc.show()

                    tvXqmcLabel.text = "${data.xqmc.label}："
                    tvXqmc.text = data.xqmc.gainShowValue()
                } else {
                    tvXqmcLabel.hide()
                    tvXqmc.hide()
                }
            }
        }
    }
}
