/*
 * Shows a bottom-anchored dialog that has a title, a text field pre-filled with a given value, a
 * close icon and a complete button, and passes the entered text to a callback. showDialog builds
 * the dialog, stores the title, initial text and callback in fields, then calls show. show copies
 * those fields into the views before the window appears, so the fields must be set before show.
 * Every constructor runs setUp, which styles the window and sets the content view that the lazily
 * found views depend on. Complete hands the current text to the callback and dismisses; close only
 * dismisses.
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
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dialog.BaseDialog
import app.json.ClickUtils
import app.json.ScreenUtils
import com.syderia.camera.R

/**
 * 支持键盘弹起的文字输入
 */
class TextInputDialog: BaseDialog, View.OnClickListener{

    companion object {
        fun showDialog(
            context: Activity,
            title: String,
            text: String,
            onComplete: (String)->Unit): TextInputDialog{

            val dialog = TextInputDialog(context)
            dialog.title = title
            dialog.initialText = text
            dialog.onCompleteCallback = onComplete
            dialog.show()

            return dialog
        }
    }

    private var title = ""
    private var initialText = ""
    /**
     * Each view is looked up on first access, so none may be touched before setUp has set the
     * content view; requireViewById throws if the id is not in the inflated layout.
     */
    private val titleTv by lazy { requireViewById<TextView>(R.id.tv_title) }
    private val closeIv by lazy { requireViewById<ImageView>(com.lib.account.R.id.iv_close) }
    private val completeTv by lazy { requireViewById<TextView>(R.id.tv_complete) }
    private val inputEt by lazy { requireViewById<EditText>(com.lib.account.R.id.et_input) }
    /**
     * Stays null when the dialog is built through a constructor directly, so complete then only
     * dismisses.
     */
    private var onCompleteCallback: ((String) -> Unit)? = null

    constructor(context: Context) : this(context, R.style.Dialog_Common)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setUp()
    }

    constructor(context: Context, cancelable: Boolean) : this(context, cancelable, null)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?,
    ) : super(context, cancelable, cancelListener) {
        setUp()
    }

    private fun setUp(){

        val win = window
        if (win != null) {
            // 底部显示
            win.setGravity(Gravity.BOTTOM)
            // 设置动画
            win.setWindowAnimations(R.style.dialog_anim_bottom)
            win.setBackgroundDrawable(ContextCompat.getDrawable(context,
                R.drawable.shape_white_bg_top_r19
            ))
            win.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//移除此标志，否则dialog的EditText无法响应键盘事件
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        // The width is the full screen width so the bottom sheet spans edge to edge, and the
        // height follows the layout's content.
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.dialog_text_input, null, false),
            ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        )


        setCancelable(true)//监听返回键
        setCanceledOnTouchOutside(true)
    }

    override fun onClick(v: View?) {
        // When ClickUtils.isFastClick() reports true the click is dropped, so neither dismiss nor
        // the callback runs for it.
        if (ClickUtils.isFastClick()){
            return
        }

        when(v?.id){
            com.lib.account.R.id.iv_close -> {
                dismiss()
            }

            R.id.tv_complete -> {
                // The text is read at click time, so it includes edits made after initialText was
                // set; the callback runs before dismiss.
                onCompleteCallback?.invoke(inputEt.text.toString())
                dismiss()
            }
        }
    }

    /**
     * Views are filled here rather than in setUp, so a title and initialText assigned after
     * construction (as showDialog does) are what the dialog displays.
     */
    override fun show() {
        bindViews()
        super.show()
    }

    private fun bindViews() {
        // This runs on every show, so reopening the same dialog resets the field to initialText
        // and discards earlier edits.
        titleTv.text = title
        inputEt.setText(initialText)
        // 设置焦点以触发键盘弹出
        inputEt.requestFocus()
        closeIv.setOnClickListener(this)
        completeTv.setOnClickListener(this)
    }
}
