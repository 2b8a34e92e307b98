/*
 * A title bar built in code: a square back button at the start and a title centred across the full
 * width, both 48dp tall. The title property reads and writes the text view directly, and the XML
 * attribute sets its first value during construction.
 */
package com.lib.base.ui.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lib.base.R

/**
 * A page title bar: a back arrow that closes the hosting activity and a centred title.
 * The title comes from the `title` attribute or from [title].
 */
class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val backView = ImageView(context)
    private val titleView = TextView(context)

    var title: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    init {
        // 48dp in pixels: at density 3.0 this is 144 px, used as the back button's width and
        // height and as the title's height.
        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, resources.displayMetrics).toInt()
        backView.setImageResource(R.drawable.lib_base_ic_back)
        backView.scaleType = ImageView.ScaleType.CENTER
        // Only closes a page when the view's context is itself an Activity; a wrapped context
        // makes the tap do nothing.
        backView.setOnClickListener { (context as? Activity)?.finish() }
        addView(backView, LayoutParams(height, height, Gravity.START or Gravity.CENTER_VERTICAL))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        titleView.setTextColor(0xFF222222.toInt())
        titleView.gravity = Gravity.CENTER
        // Centred in the whole frame, not in the space beside the arrow.
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER))
        // The typed array is recycled right after it is read; a missing attribute leaves the title
        // null.
        context.obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyleAttr, 0).apply {
            title = getText(R.styleable.TitleBar_title)
            recycle()
        }
    }

    fun setBackVisible(visible: Boolean) {
        // GONE removes the arrow's space, while the title stays centred in the full width.
        backView.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Runs [listener] on every tap on the title text.
     */
    fun setOnTitleClickListener(listener: () -> Unit) {
        // Replaces any earlier title listener and makes the text clickable.
        titleView.setOnClickListener { listener() }
    }
}
