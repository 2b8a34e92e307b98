/*
 * Shows only the month and the day of the template date, split into two text views.
 */
package com.syderia.camera.core.ui.widget.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.json.DateFormatter
import com.lib.base.util.ktx.bindView
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

/**
 * 日历模板
 */
class CalendarTemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {

    private val monthView: Lazy<View> = bindView(R.id.tv_date_month)
    private val dayView: Lazy<View> = bindView(R.id.tv_date_day)
    private val tvDateDay get() = dayView.value as TextView
    private val tvDateMonth get() = monthView.value as TextView

    override fun getLayoutId(): Int = R.layout.layout_template_calendar

    @SuppressLint("SetTextI18n")
    override fun bindContent(data: TemplateData) {
        // The shown date string is parsed back to milliseconds with the field's own format, so the
        // string and the format must agree for the parse to give the intended day.
        val millis = DateFormatter.parseToMillis(data.date.gainShowValue(), data.date.format)
        // M and d are pattern letters without zero padding, so single-digit months and days show
        // one digit, and 月 follows the month.
        val month = DateFormatter.format(millis, "M月")
        val day = DateFormatter.format(millis, "d")
        tvDateMonth.text = month
        tvDateDay.text = day
    }
}
