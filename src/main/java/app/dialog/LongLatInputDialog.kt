/*
 * Shows a bottom sheet with two text fields, for longitude and latitude, and returns both to a
 * callback with longitude first. Every constructor path sets up the window and inflates the
 * layout. showDialog stores the two starting values and the callback. show() then copies the
 * values into the fields, focuses latitude and attaches click handling. Close dismisses, complete
 * hands over both fields' current text and dismisses, and reset restores both starting values. No
 * parsing or range checks happen here, so the callback gets whatever text is in the fields,
 * including empty text.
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

class LongLatInputDialog : BaseDialog, View.OnClickListener {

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

    private val ivClose by lazyFindView<ImageView>(com.lib.account.R.id.iv_close)
    private val tvReset by lazyFindView<TextView>(R.id.tv_reset)
    private val tvComplete by lazyFindView<TextView>(R.id.tv_complete)
    private val etLongitude by lazyFindView<EditText>(R.id.et_longitude)
    private val etLatitude by lazyFindView<EditText>(R.id.et_latitude)

    /**
     * The parameters come in the order longitude then latitude, which matches the order in which
     * showDialog takes its strings.
     */
    private var onComplete: ((String, String) -> Unit)? = null
    private var longitude: String = ""
    private var latitude: String = ""

    fun initWindow() {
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
            // Keeps the window able to use the input method and asks for the keyboard on focus, so
            // typing can start at once.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        setContentView(
            LayoutInflater.from(context).inflate(
                R.layout.dialog_long_lat_input, null, false
            ), ViewGroup.LayoutParams(
                ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    /**
     * This runs on every show before the window appears, so showing again overwrites any edits
     * with the stored values.
     */
    fun bindListeners() {
        etLongitude.setText(longitude)
        etLatitude.setText(latitude)
        // Focus goes to the latitude field, not longitude, even though longitude is filled first.
        etLatitude.requestFocus()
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
                onComplete?.invoke(etLongitude.textOf(), etLatitude.textOf())
                dismissDialog(this)
            }
            R.id.tv_reset -> {
                // Reset writes back the values from showDialog. Both are empty when the dialog was
                // built through a constructor alone.
                etLongitude.setText(longitude)
                etLatitude.setText(latitude)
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
            longitude: String,
            latitude: String,
            onComplete: (String, String) -> Unit
        ) = LongLatInputDialog(context).also {
            it.longitude = longitude
            it.latitude = latitude
            it.onComplete = onComplete
            it.show()
        }
    }
}
