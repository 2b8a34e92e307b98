/*
 * Shows a bottom sheet in which the user edits one altitude value as text and hands the result to
 * a callback. Every constructor path sets up the window and inflates the layout once. showDialog
 * then stores the starting value and the callback, and show() copies the value into the field and
 * attaches click handling before the window appears. Close dismisses the sheet. Complete passes
 * the field's current text to the callback and then dismisses. Reset puts the starting value back.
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
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.json.ClickUtils
import app.json.ScreenUtils
import com.syderia.camera.R
import com.lib.base.util.ktx.dismissSafely as dismissDialog
import com.lib.base.util.ktx.bindView as lazyFindView
import com.lib.base.util.ktx.textString as textOf
import app.dialog.BaseDialog

class AltitudeInputDialog : BaseDialog, View.OnClickListener {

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

    /**
     * The close button id comes from com.lib.account.R, and onClick matches against the same
     * class, so the two must change together.
     */
    private val ivClose by lazyFindView<ImageView>(com.lib.account.R.id.iv_close)
    private val tvReset by lazyFindView<TextView>(R.id.tv_reset)
    private val tvComplete by lazyFindView<TextView>(R.id.tv_complete)
    private val etAltitude by lazyFindView<EditText>(R.id.et_altitude)

    private var onComplete: ((String) -> Unit)? = null
    /**
     * This is the starting value for the field and the target of reset. It stays empty unless
     * showDialog sets it, and in that case reset clears the field.
     */
    private var altitude: String = ""

    private fun initWindow() {
        val window: Window? = window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            // 设置显示动画
            window.setWindowAnimations(R.style.dialog_anim_bottom)
            window.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.shape_white_bg_top_r19
                )
            )
            // Clearing this flag keeps the window able to use the input method. The soft-input
            // state asks for the keyboard to be visible when the window gets focus, so typing can
            // start at once.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        // The view is inflated without a parent, so its size comes from these params: the full
        // screen width and the height of its content.
        setContentView(
            LayoutInflater.from(context).inflate(
                R.layout.dialog_altitude_input, null, false
            ), ViewGroup.LayoutParams(
                ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    fun bindListeners() {
        // This runs on every show, so showing the sheet again reloads the starting value and drops
        // any unsaved edits.
        etAltitude.setText(altitude)
        etAltitude.requestFocus()
        ivClose.setOnClickListener(this)
        tvComplete.setOnClickListener(this)
        tvReset.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        if (ClickUtils.isFastClick()) {
            return
        }
        when (view?.id) {
            com.lib.account.R.id.iv_close -> {
                dismissDialog(this)
            }
            R.id.tv_complete -> {
                // The raw text goes out unchecked, so the callback may get an empty or non-numeric
                // string. It runs before the dismiss.
                onComplete?.invoke(etAltitude.textOf())
                dismissDialog(this)
            }
            R.id.tv_reset -> {
                etAltitude.setText(altitude)
            }
        }
    }

    override fun show() {
        bindListeners()
        super.show()
    }

    companion object {
        fun showDialog(
            context: Activity,
            altitude: String,
            onComplete: (String) -> Unit
        ) = AltitudeInputDialog(context).also {
            it.altitude = altitude
            it.onComplete = onComplete
            it.show()
        }
    }
}
