/*
 * Bottom dialog for picking an hour and minute of today, returned as epoch milliseconds through a
 * completion callback. Each constructor sets up the window and content view. Views are bound
 * lazily, and initView runs from show(), so the picker is configured only when the dialog is
 * shown. The picker's change listener keeps selectedMillis current. The complete button hands that
 * value to onComplete and dismisses; the close button dismisses without calling back.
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
import app.json.ClickUtils
import app.json.ScreenUtils
import app.dialog.BaseDialog
import com.lib.base.util.ktx.dismissSafely as dismissDialog
import com.lib.base.util.ktx.bindView as viewLazy
import com.loper7.date_time_picker.DateTimePicker
import com.syderia.camera.R
import java.util.Calendar

class TimePickDialog : BaseDialog,
    View.OnClickListener {

    constructor(context: Context) : this(context, R.style.Dialog_Common)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setupWindow()
    }

    constructor(context: Context, cancelable: Boolean) : this(context, cancelable, null)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
        setupWindow()
    }

    private fun setupWindow() {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.dialog_anim_bottom)
            setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_white_bg_top_r19))
        }
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.dialog_time_pick, null, false),
            ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    private val closeButton by viewLazy<ImageView>(R.id.iv_close)
    private val completeButton by viewLazy<TextView>(R.id.tv_complete)
    private val dateTimePicker by viewLazy<DateTimePicker>(R.id.dtp)

    /**
     * Starts at the current time, so completing without touching the picker returns the time the
     * dialog was created.
     */
    private var selectedMillis: Long = System.currentTimeMillis()
    private var onComplete: ((Long) -> Unit)? = null

    private fun initView() {
        // 设置监听器的简化写法
        closeButton.setOnClickListener(this)
        completeButton.setOnClickListener(this)

        // 时间选择
        dateTimePicker.apply {
            // 显示类型
            setDisplayType(
                intArrayOf(
                    DateTimePicker.HOUR, DateTimePicker.MIN
                )
            )
            setLabelText(
                hour = "时",
                min = "分"
            )
            setDefaultMillisecond(selectedMillis)
            // Lower bound is today at 00:00:00; this extra HOUR set only repeats the reset done in
            // getRangeTime.
            val minMillSec = getRangeTime { set(Calendar.HOUR, 0) }
            // Upper bound is today at 23:59:59, for example, a picker opened at 14:30 can range
            // over the whole of today.
            val maxMillSec = getRangeTime {
                set(Calendar.HOUR_OF_DAY, 23)
                set(Calendar.MINUTE, 59)
                set(Calendar.SECOND, 59)
            }
            setMinMillisecond(minMillSec)
            setMaxMillisecond(maxMillSec)
            setOnDateTimeChangedListener { selectedMillis = it }
        }
    }

    /**
     * Builds a Calendar at the current moment and resets it to 00:00:00 today through AM_PM, HOUR,
     * MINUTE and SECOND. Milliseconds are not cleared, so both bounds keep the current
     * millisecond.
     */
    private inline fun getRangeTime(block: Calendar.() -> Unit): Long {
        return Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            set(Calendar.AM_PM, Calendar.AM)
            set(Calendar.HOUR, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            // Runs after the reset, so any field that block sets overrides the midnight values.
            block()
        }.timeInMillis
    }


    override fun onClick(view: View?) {
        // Taps that ClickUtils reports as too soon after an earlier one are ignored.
        if (ClickUtils.isFastClick()) return
        when (view?.id) {
            R.id.iv_close -> {
                dismissDialog()
            }

            R.id.tv_complete -> {
                // Sends the last value from the picker, or the creation time if the picker never
                // changed.
                onComplete?.invoke(selectedMillis)
                dismissDialog()
            }
        }
    }


    /**
     * initView runs on every show, so showing the dialog again re-registers the listeners and
     * resets the picker to selectedMillis.
     */
    override fun show() {
        initView()
        super.show()
    }

    companion object {
        /**
         * onComplete is set before show, so it is in place before any tap can reach it.
         */
        fun show(context: Activity, onComplete: (Long) -> Unit): TimePickDialog {
            return TimePickDialog(context).apply {
                this.onComplete = onComplete
                show()
            }
        }
    }
}
