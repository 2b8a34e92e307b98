/*
 * Renders a template that shows only a time and an optional location, with the time text painted
 * in a vertical two-color gradient. bindContent sets the time text first and then schedules the
 * gradient, which is applied after layout so that it can use the view's measured height.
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

class DK3TemplateWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val tvTime by bindView<TextView>(R.id.tv_time)
    private val tvLocation by bindView<TextView>(R.id.tv_location)

    override fun getLayoutId(): Int = R.layout.layout_template_dk3

    // Applies a vertical gradient to the text once the view has been measured
    private fun setLinearGradient(view: TextView) {
        // Posting defers the block until the pending layout has run. Read earlier, measuredHeight
        // could still be zero, and the gradient would collapse to a single line.
        view.post {
            // The gradient runs from y 0 down to the measured height, and CLAMP repeats the end
            // colors beyond either edge.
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
            paint.shader = shader
            // Assigning a shader to the paint does not redraw the view by itself, so the view is
            // invalidated to show the gradient.
            view.invalidate()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        tvTime.text = data.time.gainShowValue()
        setLinearGradient(tvTime)

        if (data.location.gainShow()) {
            tvLocation.showView()
            tvLocation.text = data.location.gainShowValue()
        } else {
            tvLocation.hideView()
        }
    }
}
