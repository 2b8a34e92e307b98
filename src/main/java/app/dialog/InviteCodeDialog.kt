/*
 * Collects an invite code in a bottom-anchored dialog and submits it through UserInfoRequests,
 * showing a loading overlay while the request is pending. setupWindow runs during construction and
 * sets the window's position, animation, background and keyboard behaviour. show() clears and
 * focuses the field and attaches listeners each time the dialog appears. A tap on the complete
 * view leads to submitInviteCode. On failure its callback hides the overlay and shows a toast; on
 * success it runs the stored completion and dismisses. The dialog can be cancelled by back press
 * or an outside touch.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dialog.BaseDialog
import app.json.ClickUtils
import app.json.ScreenUtils
import app.remote.UserInfoRequests
import app.toast.ToastUtil
import com.lib.base.R
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.dismissSafely
import com.lib.base.util.ktx.textString
import com.lib.remote.RequestCallback

class InviteCodeDialog : BaseDialog, View.OnClickListener {

    /**
     * The overlay id comes from the library's R class, while the other two views use the app's R.
     */
    private val loadingView: View by bindView(this, R.id.fl_loading)

    private val completeView: TextView by bindView(this, com.syderia.camera.R.id.tv_complete)

    private val inviteCodeView: EditText by bindView(this, com.syderia.camera.R.id.et_invite_code)

    /**
     * Invoked only from the request's success callback, just before the dialog is dismissed.
     */
    private var completeAction: (() -> Unit)? = null

    constructor(context: Context) : this(context, com.syderia.camera.R.style.Dialog_Common)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setupWindow()
    }

    constructor(context: Context, cancelable: Boolean) : this(context, cancelable, null)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {
        setupWindow()
    }

    companion object {

        fun showInviteDialog(activity: Activity, onComplete: (() -> Unit)): InviteCodeDialog {
            val dialog = InviteCodeDialog(activity)
            dialog.completeAction = onComplete
            dialog.show()
            return dialog
        }
    }

    override fun show() {
        setupViews()
        super.show()
    }

    private fun setupViews() {
        // Cleared on every show, so a dialog shown again starts with an empty field.
        inviteCodeView.setText("")
        inviteCodeView.requestFocus()
        // Setting a listener makes the overlay clickable, so while it is visible it takes taps
        // that would otherwise reach the views beneath it.
        loadingView.setOnClickListener(this)
        completeView.setOnClickListener(this)
    }

    private fun setupWindow() {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(com.syderia.camera.R.style.dialog_anim_bottom)
            setBackgroundDrawable(ContextCompat.getDrawable(this@InviteCodeDialog.context, com.syderia.camera.R.drawable.shape_white_bg_top_r12))
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText talk to the input method, and
            // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks for the keyboard to open with the window.
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }

        setContentView(
            LayoutInflater.from(context).inflate(com.syderia.camera.R.layout.dialog_invite_code, null, false),
            ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    private fun submitInviteCode() {
        val inviteCode = inviteCodeView.textString()
        // Null, empty or whitespace-only input such as three spaces stops here with a toast, and
        // no request is sent.
        if (inviteCode.isNullOrBlank()) {
            ToastUtil.showToast("请填写邀请码")
            return
        }
        // The overlay stays visible until a callback arrives: failure hides it, and success
        // dismisses the whole dialog.
        loadingView.visibility = View.VISIBLE
        UserInfoRequests.bindInviteCode(inviteCode, object : RequestCallback<Boolean> {

            override fun onFail(code: Int, message: String?) {
                loadingView.visibility = View.GONE
                // Shows the server's message when one is given, otherwise a fixed fallback text.
                ToastUtil.showToast(message ?: "绑定邀请码失败")
            }

            // The Boolean payload is not read, so the completion runs for any success callback.
            override fun onSuccess(data: Boolean?) {
                completeAction?.invoke()
                dismissSafely()
            }
        })
    }

    override fun onClick(v: View?) {
        // Drops rapid repeat taps, so one tap burst sends at most one bind request.
        if (ClickUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.fl_loading -> {
            }
            com.syderia.camera.R.id.tv_complete -> {
                submitInviteCode()
            }
        }
    }
}
