/*
 * Shows a date picker anchored to the bottom of the screen and spanning its full width, limited to
 * year, month and day, and reports the chosen time in milliseconds through a callback. Each
 * constructor calls initWindow to set up the window and content view. show() then runs initView,
 * which binds the buttons, configures the picker and starts tracking the selection in
 * selectedMillis. Tapping complete passes selectedMillis to completeListener and dismisses, while
 * tapping close only dismisses. showDialog sets the callback before calling show.
 */
package com.syderia.camera.core.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dialog.BaseDialog
import com.lib.base.util.ktx.dismissSafely as dismissDialog
import com.lib.base.util.ktx.bindView as finder
import com.loper7.date_time_picker.DateTimePicker
import com.syderia.camera.R
import java.util.Calendar
import app.json.ClickUtils
import app.json.ScreenUtils

class DatePickDialog : BaseDialog, View.OnClickListener {

    private var completeListener: ((Long) -> Unit)? = null

    /**
     * Starts at construction time, is fed back into the picker as its default on each show and is
     * overwritten by every picker change, so a reopened dialog starts at the last selection.
     */
    private var selectedMillis = System.currentTimeMillis()

    private val ivClose: ImageView by finder(R.id.iv_close)
    private val tvComplete: TextView by finder(R.id.tv_complete)
    private val dateTimePicker: DateTimePicker by finder(R.id.dtp)

    constructor(context: Context) : this(context, R.style.Dialog_Common)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initWindow()
    }

    constructor(context: Context, cancelable: Boolean) : this(context, cancelable, null)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
        initWindow()
    }

    private fun initWindow() {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.dialog_anim_bottom)
            setBackgroundDrawable(ContextCompat.getDrawable(this@DatePickDialog.context, R.drawable.shape_white_bg_top_r19))
        }

        // The width is forced to the full screen width so the bottom sheet spans edge to edge, and
        // the height follows the layout.
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.dialog_date_pick, null, false),
            ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    private fun initView() {
        ivClose.setOnClickListener(this)
        tvComplete.setOnClickListener(this)

        // year, month, day
        dateTimePicker.setDisplayType(
            intArrayOf(
                DateTimePicker.YEAR,
                DateTimePicker.MONTH,
                DateTimePicker.DAY
            )
        )

        dateTimePicker.setLabelText("年", "月", "日")

        dateTimePicker.setDefaultMillisecond(selectedMillis)

        val calendar = Calendar.getInstance()

        // Kotlin's indexed set maps to Calendar.set(year, month, day, hour, minute, second) with
        // zero-based months, so this is 1 January 1999 at 00:00:00.
        calendar[1999, 0, 1, 0, 0] = 0
        val minMillis = calendar.timeInMillis

        // Month 11 is December, so the upper bound is the start of 31 December 2099, not its end.
        calendar[2099, 11, 31, 0, 0] = 0
        val maxMillis = calendar.timeInMillis

        dateTimePicker.setMinMillisecond(minMillis)
        dateTimePicker.setMaxMillisecond(maxMillis)

        dateTimePicker.setOnDateTimeChangedListener {
            selectedMillis = it
        }
    }

    override fun onClick(view: View?) {
        // Taps that ClickUtils.isFastClick flags as fast are dropped before any dispatch.
        if (ClickUtils.isFastClick()) {
            return
        }

        when (view?.id) {
            R.id.iv_close -> {
                dismissDialog(this)
            }

            R.id.tv_complete -> {
                // The listener receives the value before dismissal, and if the user never moved
                // the picker this is still the default time.
                completeListener?.invoke(selectedMillis)

                dismissDialog(this)
            }
        }
    }

    override fun show() {
        initView()
        super.show()
    }

    companion object {
        fun showDialog(activity: Activity, onComplete: ((Long) -> Unit)): DatePickDialog {
            val dialog = DatePickDialog(activity)
            dialog.completeListener = onComplete
            dialog.show()
            return dialog
        }
    }
}
