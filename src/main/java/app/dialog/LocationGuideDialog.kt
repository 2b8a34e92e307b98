/*
 * Shows a centered two-button prompt that back presses and outside taps can't cancel, so the user
 * leaves it through its buttons. The positive button runs the stored action and then dismisses.
 * The negative button only dismisses. showDialog stores the action before show(), which attaches
 * the click handler and then shows the window.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.json.ClickUtils
import com.lib.base.util.ktx.dismissSafely as dismissDialog
import com.lib.base.util.ktx.bindView as lazyFindView
import com.syderia.camera.R
import app.dialog.BaseDialog

class LocationGuideDialog : BaseDialog, View.OnClickListener {

    constructor(context: Context) : this(context, R.style.Dialog_Common)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initWindow()
    }

    constructor(
        context: Context, cancelable: Boolean
    ) : this(context, cancelable, null)

    constructor(
        context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
        initWindow()
    }

    private val tvNegativeButton by lazyFindView<TextView>(R.id.tv_negative_button)
    private val tvPositiveButton by lazyFindView<TextView>(R.id.tv_positive_button)

    /**
     * This is null when the dialog is built through a constructor alone, and then the positive
     * button just dismisses.
     */
    private var onAction: (() -> Unit)? = null

    fun initWindow() {
        val window: Window? = window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    context, com.lib.base.R.drawable.transparent
                )
            )
        }
        // Both dimensions wrap their content, so the layout alone sets the dialog's size. The
        // transparent background shows only what the layout draws.
        setContentView(
            LayoutInflater.from(context).inflate(
                R.layout.dialog_location_guide, null, false
            ), ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun bindListeners() {
        tvNegativeButton.setOnClickListener(this)
        tvPositiveButton.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Taps that ClickUtils.isFastClick flags are ignored before any branch runs.
        if (ClickUtils.isFastClick()) {
            return
        }
        when (view?.id) {
            R.id.tv_negative_button -> {
                dismissDialog(this)
            }
            R.id.tv_positive_button -> {
                // The action runs while the dialog is still showing, before the dismiss.
                onAction?.invoke()
                dismissDialog(this)
            }
        }
    }

    override fun show() {
        bindListeners()
        super.show()
    }

    companion object {
        fun showDialog(context: Activity, onAction: () -> Unit): LocationGuideDialog {
            return LocationGuideDialog(context).also {
                it.onAction = onAction
                it.show()
            }
        }
    }

}
