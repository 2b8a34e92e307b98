/*
 * Renders a title, a gradient-colored time, a date-and-weekday line and an optional location line
 * for one template. bindContent fills each bound view from TemplateData. The time view's gradient
 * is set inside a posted block, so it uses the height measured after layout rather than whatever
 * height the view has when bindContent runs.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.TextView
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.gone as hideView
import com.lib.base.util.ktx.visible as showView
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

class DK4TemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val tvTitle by bindView<TextView>(R.id.tv_title)
    private val tvTime by bindView<TextView>(R.id.tv_time)
    private val tvDateWeekday by bindView<TextView>(R.id.tv_date_weekday)
    private val tvLocation by bindView<TextView>(R.id.tv_location)

    // Applies a vertical gradient to the text once the view has been measured
    private fun setLinearGradient(view: TextView) {
        // Because of post, the block runs after the pending layout pass, when measuredHeight holds
        // the laid-out height instead of possibly zero.
        view.post {
            val shader = LinearGradient(
                0f,
                0f,
                0f,
                view.measuredHeight.toFloat(),
                Color.parseColor("#0C60CF"),
                Color.parseColor("#01010A"),
                Shader.TileMode.CLAMP
            )
            val paint = view.paint
            // The shader is set on the view's own text paint, so only this TextView draws with the
            // gradient.
            paint.shader = shader
            view.invalidate()
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_template_dk4

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        tvTitle.text = data.title
        tvTime.text = data.time.gainShowValue()
        setLinearGradient(tvTime)
        tvTime.text = data.time.gainShowValue()
        // Date and weekday are joined by one space, so values "D" and "W" show as "D W".
        tvDateWeekday.text = data.date.gainShowValue() + " " + data.weekday.gainShowValue()
        // The location view is made visible and given its value, or hidden when the field is not
        // to be shown.
        if (data.location.gainShow()) {
            tvLocation.showView()
            tvLocation.text = data.location.gainShowValue()
        } else {
            tvLocation.hideView()
        }
    }
}
