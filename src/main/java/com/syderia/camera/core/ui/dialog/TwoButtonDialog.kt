/*
 * Shows a fixed-width confirmation dialog with a title, a message and two buttons, configured
 * through chained setters. The setters only record text, visibility, alignment and listeners in
 * fields, and show() copies them onto the views through updateViews. Empty title and button texts
 * fall back to string-resource defaults there. Because the dialog is not cancelable, only a button
 * click closes it: the dialog is dismissed, then that button's listener runs.
 */
package com.syderia.camera.core.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import app.dialog.BaseDialog
import app.json.ClickUtils
import app.json.ScreenUtils
import com.lib.base.util.ktx.bindView as lazyDialogView
import com.syderia.camera.R
import kotlin.jvm.JvmOverloads

class TwoButtonDialog : BaseDialog, View.OnClickListener {

    companion object {
        /**
         * Builds the dialog with the default Dialog_Common theme; configure it with the setters,
         * then call show().
         */
        fun create(activity: Activity): TwoButtonDialog {
            return TwoButtonDialog(activity)
        }
    }

    /**
     * Builder state: nothing here reaches the views until show() runs updateViews, so changes made
     * while the dialog is showing appear only on the next show().
     */
    private var negativeButtonText: String? = null
    private var titleText: String? = null
    private var contentText: String? = null
    private var positiveButtonText: String? = null
    private var negativeListener: ClickListener? = null
    private var positiveListener: ClickListener? = null
    private var contentCentered = false
    /**
     * These views are first read in bindClickListeners, which init calls only after setContentView
     * has installed the layout.
     */
    private val mTvTitle by lazyDialogView<TextView>(R.id.tv_title)
    private val mTvContent by lazyDialogView<TextView>(R.id.tv_content)
    private val mTvNegativeButton by lazyDialogView<TextView>(R.id.tv_negative_button)
    private val mTvPositiveButton by lazyDialogView<TextView>(R.id.tv_positive_button)
    private var titleVisible = true
    private var contentVisible = true

    @JvmOverloads
    constructor(context: Context, themeResId: Int = R.style.Dialog_Common) : super(context, themeResId)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)

    /**
     * Runs after the super call of either constructor. The width is the screen width minus 118dp
     * but never below 257dp: on a 1080px screen at density 3, 1080 − 354 = 726px is under 771px,
     * so the dialog is 771px wide.
     */
    init {
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_two_button, null),
                ViewGroup.LayoutParams(Math.max(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(118), ScreenUtils.dp2px(257)), ViewGroup.LayoutParams.WRAP_CONTENT))
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        bindClickListeners()
    }

    fun setContentVisible(display: Boolean): TwoButtonDialog {
        this.contentVisible = display
        return this
    }

    private fun bindClickListeners() {
        mTvNegativeButton.setOnClickListener(this)
        mTvPositiveButton.setOnClickListener(this)
    }

    fun setContentCentered(centered: Boolean): TwoButtonDialog {
        contentCentered = centered
        return this
    }

    /**
     * The string is resolved at once, so whichever of setContentResId or setContent is called last
     * decides the text; the same holds for the title and button setter pairs.
     */
    fun setContentResId(@StringRes resId: Int): TwoButtonDialog {
        contentText = context.getString(resId)
        return this
    }

    fun setPositiveButtonResId(@StringRes resId: Int): TwoButtonDialog {
        positiveButtonText = context.getString(resId)
        return this
    }

    fun setNegativeButtonResId(@StringRes resId: Int): TwoButtonDialog {
        negativeButtonText = context.getString(resId)
        return this
    }

    fun setTitleResId(@StringRes resId: Int): TwoButtonDialog {
        titleText = context.getString(resId)
        return this
    }

    fun setTitle(title: String?): TwoButtonDialog {
        titleText = title
        return this
    }

    fun setTitleVisible(display: Boolean): TwoButtonDialog {
        this.titleVisible = display
        return this
    }

    fun setContent(content: String?): TwoButtonDialog {
        contentText = content
        return this
    }

    fun setPositiveButtonText(text: String?): TwoButtonDialog {
        positiveButtonText = text
        return this
    }

    fun setNegativeButtonText(text: String?): TwoButtonDialog {
        negativeButtonText = text
        return this
    }

    fun setOnPositiveClickListener(listener: ClickListener?): TwoButtonDialog {
        positiveListener = listener
        return this
    }

    fun setOnNegativeClickListener(listener: ClickListener?): TwoButtonDialog {
        negativeListener = listener
        return this
    }

    /**
     * Taps for which ClickUtils.isFastClick() returns true are ignored. Each branch dismisses
     * before calling its listener, so a listener that opens another dialog runs after this one is
     * gone.
     */
    override fun onClick(v: View?) {
        if (v == null || ClickUtils.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.tv_positive_button -> {
                dismiss()
                if (positiveListener != null) {
                    positiveListener!!.onButtonClicked(this)
                }
            }
            R.id.tv_negative_button -> {
                dismiss()
                if (negativeListener != null) {
                    negativeListener!!.onButtonClicked(this)
                }
            }
        }
    }

    override fun show() {
        updateViews()
        super.show()
    }

    /**
     * An empty or null title falls back to R.string.hint, and the text is left untouched while the
     * title is hidden.
     */
    private fun updateViews() {
        mTvTitle.run {
            if (titleVisible) {
                if (TextUtils.isEmpty(titleText)) {
                    mTvTitle.setText(R.string.hint)
                } else {
                    mTvTitle.text = titleText
                }
            }
            visibility = if (titleVisible) View.VISIBLE else View.GONE
        }
        // Content has no fallback: an empty or null text leaves whatever the view already shows,
        // such as the layout's text or the text from an earlier show().
        mTvContent.run {
            if (contentVisible) {
                if (!TextUtils.isEmpty(contentText)) {
                    mTvContent.text = contentText
                }
            }
            visibility = if (contentVisible) View.VISIBLE else View.GONE
        }
        mTvContent.gravity = if (contentCentered) Gravity.CENTER else Gravity.LEFT
        // Empty or null button texts fall back to R.string.cancel for the negative button and
        // R.string.sure for the positive one.
        if (TextUtils.isEmpty(negativeButtonText)) {
            mTvNegativeButton.setText(R.string.cancel)
        } else {
            mTvNegativeButton.text = negativeButtonText
        }
        if (TextUtils.isEmpty(positiveButtonText)) {
            mTvPositiveButton.setText(R.string.sure)
        } else {
            mTvPositiveButton.text = positiveButtonText
        }
    }

    /**
     * Because this is a fun interface, callers can pass a lambda; onClick always passes this
     * dialog and never null, despite the nullable parameter.
     */
    fun interface ClickListener {
        fun onButtonClicked(dialog: TwoButtonDialog?)
    }
}
