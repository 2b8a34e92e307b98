/*
 * Shows a message dialog with an optional title, optional plain or HTML content and one button.
 * Tapping the button dismisses the dialog and then notifies a ClickListener. The chained setters
 * only store values in fields, and nothing reaches the views until show() runs refreshViews to
 * apply them, so setters called after show take effect only on the next show. Both constructors
 * inflate the same layout at a width derived from the screen, disable cancelling by back press and
 * outside touch, and attach the button handler, which leaves the button as the only built-in way
 * to close the dialog.
 */
package com.syderia.camera.core.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dialog.BaseDialog
import com.lib.base.util.ktx.bindView as finder
import com.syderia.camera.R
import app.runtime.RuntimeContext
import app.json.ClickUtils
import app.json.ScreenUtils

class OneButtonDialog : BaseDialog {

    interface ClickListener {
        fun onButtonClicked(dialog: OneButtonDialog?)
    }

    companion object {

        /**
         * Only STYLE_NEGATIVE changes the look in refreshViews, while STYLE_POSITIVE and any other
         * value get the positive styling.
         */
        const val STYLE_POSITIVE = 0
        const val STYLE_NEGATIVE = 1

        fun create(activity: Activity): OneButtonDialog {
            return OneButtonDialog(activity)
        }
    }

    private var style = STYLE_POSITIVE

    private var title: String? = null
    private var content: String? = null
    private var buttonText: String? = null

    private val mTvTitle: TextView by finder(R.id.tv_title)
    private val mTvContent: TextView by finder(R.id.tv_content)
    private val mTvButton: TextView by finder(R.id.tv_button)

    private var clickListener: ClickListener? = null

    private var centerContent = false
    private var contentHtml = false
    private var showTitle = true
    private var showContent = true

    constructor(context: Context) : this(context, R.style.Dialog_Common)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        // The width is the screen width minus 118dp but never below 257dp: on a 360dp-wide screen
        // 360 − 118 = 242dp, so 257dp is used.
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.dialog_one_button, null),
            ViewGroup.LayoutParams(
                Math.max(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(118), ScreenUtils.dp2px(257)),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        setCancelable(false)
        setCanceledOnTouchOutside(false)
        initListeners()
    }

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.dialog_one_button, null),
            ViewGroup.LayoutParams(
                Math.max(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(118), ScreenUtils.dp2px(257)),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        setCancelable(false)
        setCanceledOnTouchOutside(false)
        initListeners()
    }

    /**
     * 点击事件处理
     *
     * @param view 被点击的控件
     */
    private fun onButtonClick(view: View?) {
        if (view == null) {
            return
        }

        if (ClickUtils.isFastClick()) {
            return
        }

        // Dismissal happens before the callback, so the listener runs after this dialog has
        // already begun closing.
        dismiss()

        clickListener?.onButtonClicked(this)
    }

    fun setButtonTextRes(buttonTextResId: Int): OneButtonDialog {
        // The string is resolved now from the dialog's context, and it shares the buttonText field
        // with setButtonText, so whichever setter runs last wins.
        buttonText = context.getString(buttonTextResId)
        return this
    }

    fun setStyle(style: Int): OneButtonDialog {
        this.style = style
        return this
    }

    fun setClickListener(clickListener: ClickListener?): OneButtonDialog {
        this.clickListener = clickListener
        return this
    }

    fun setButtonText(buttonText: String?): OneButtonDialog {
        this.buttonText = buttonText
        return this
    }

    fun setContentRes(contentResId: Int): OneButtonDialog {
        content = context.getString(contentResId)
        return this
    }

    fun setContent(content: String?): OneButtonDialog {
        this.content = content
        return this
    }

    fun setContentHtml(isHtml: Boolean): OneButtonDialog {
        contentHtml = isHtml
        return this
    }

    fun setContentCenter(center: Boolean): OneButtonDialog {
        this.centerContent = center
        return this
    }

    fun setShowContent(show: Boolean): OneButtonDialog {
        this.showContent = show
        return this
    }

    fun setTitleRes(titleResId: Int): OneButtonDialog {
        title = context.getString(titleResId)
        return this
    }

    fun setShowTitle(show: Boolean): OneButtonDialog {
        this.showTitle = show
        return this
    }

    fun setTitle(title: String?): OneButtonDialog {
        this.title = title
        return this
    }

    /**
     * 设置按钮事件的监听器
     */
    private fun initListeners() {
        mTvButton.setOnClickListener { view ->
            onButtonClick(view)
        }
    }

    /**
     * 更新视图状态
     */
    private fun refreshViews() {
        if (showTitle) {
            // A null or empty title falls back to R.string.hint rather than leaving the title
            // blank.
            if (TextUtils.isEmpty(title)) {
                mTvTitle.setText(R.string.hint)
            } else {
                mTvTitle.setText(title)
            }
            mTvTitle.visibility = View.VISIBLE
        } else {
            mTvTitle.visibility = View.GONE
        }

        if (showContent) {
            // Empty content leaves the TextView's existing text untouched while still making it
            // visible.
            if (!TextUtils.isEmpty(content)) {
                if (contentHtml) {
                    // If the parse throws, the exception is printed and the previous text stays in
                    // place.
                    try {
                        mTvContent.setText(Html.fromHtml(content))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    mTvContent.setText(content)
                }
            }
            mTvContent.setVisibility(View.VISIBLE)
        } else {
            mTvContent.setVisibility(View.GONE)
        }

        // CENTER_HORIZONTAL (1) plus CENTER_VERTICAL (16) gives 17, the same flags as
        // Gravity.CENTER, because the bits do not overlap.
        mTvContent.gravity =
            if (centerContent) Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL else Gravity.LEFT

        if (TextUtils.isEmpty(buttonText)) {
            mTvButton.setText(R.string.sure)
        } else {
            mTvButton.text = buttonText
        }

        // Colours and backgrounds are reapplied on every show, so a style change made between
        // shows takes effect.
        if (style == STYLE_NEGATIVE) {
            mTvButton.setBackgroundResource(R.drawable.selector_btn_negative_bg_8)
            mTvButton.setTextColor(
                RuntimeContext.getContext().getColor(R.color.positive_text_color)
            )
        } else {
            mTvButton.setBackgroundResource(R.drawable.selector_btn_positive_bg_8)
            mTvButton.setTextColor(Color.WHITE)
        }
    }

    override fun show() {
        refreshViews()
        super.show()
    }
}
