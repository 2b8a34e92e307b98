/*
 * Shows a centered confirmation dialog with two buttons. The positive button runs a stored
 * callback and then dismisses the dialog; the negative button only dismisses it. Every constructor
 * path ends in setupWindow, which builds the window and content, and show() attaches the click
 * listeners just before the dialog appears. The companion show stores the callback before calling
 * show, so the action is set before any click can arrive.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dialog.BaseDialog
import app.json.ClickUtils
import app.json.ScreenUtils
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.dismissSafely
import com.syderia.camera.R

class ConfirmDialog : BaseDialog, View.OnClickListener {

    private val negativeButton: TextView by bindView(this, R.id.tv_negative_button)

    private val positiveButton: TextView by bindView(this, R.id.tv_positive_button)

    /**
     * Null unless set through the companion show; when it is null, the positive button only
     * dismisses the dialog.
     */
    private var positiveAction: (() -> Unit)? = null

    constructor(context: Context) : this(context, R.style.Dialog_Common)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setupWindow()
    }

    constructor(context: Context, cancelable: Boolean) : this(context, cancelable, null)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {
        setupWindow()
    }

    companion object {

        fun show(context: Activity, onAction: (() -> Unit)): ConfirmDialog {
            val dialog = ConfirmDialog(context)
            dialog.positiveAction = onAction
            dialog.show()
            return dialog
        }
    }

    override fun show() {
        // Listeners are attached on every show, and setOnClickListener replaces the earlier
        // listener, so showing the dialog again does not stack handlers.
        bindClicks()
        super.show()
    }

    private fun bindClicks() {
        negativeButton.setOnClickListener(this)
        positiveButton.setOnClickListener(this)
    }

    private fun setupWindow() {
        window?.let { dialogWindow ->
            dialogWindow.setGravity(Gravity.CENTER)
            dialogWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_white_bg_r8))
        }
        // Width is the screen width minus ScreenUtils.dp2px(60): if that returns 180 on a
        // 1080-pixel screen, the dialog is 900 pixels wide and as tall as its content.
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.dialog_camera_permission, null, false),
            ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60), ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        // Back presses and outside taps are both ignored, so only the two buttons can close the
        // dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onClick(v: View?) {
        // Taps that ClickUtils rules too quick are dropped, so a double tap cannot run the
        // positive action twice.
        if (ClickUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.tv_negative_button -> {
                dismissSafely()
            }
            R.id.tv_positive_button -> {
                // The action runs before dismissal, so it still executes while the dialog is
                // showing.
                positiveAction?.invoke()
                dismissSafely()

            }
        }

    }
}
