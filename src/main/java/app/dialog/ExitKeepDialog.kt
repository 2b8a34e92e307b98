/*
 * Shows a centered picture dialog with a close button. Tapping the picture opens a web page tagged
 * "exitDialog" and logs an invite click. Tapping close logs a close click, and both taps dismiss.
 * showDialog stores the drawable, then show() binds it to the image view, attaches the click
 * handler and logs a show event after the window is shown. Only showDialog sets the image field,
 * and its parameter is non-null.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.json.ClickUtils
import app.json.ScreenUtils
import app.watermark.nav.openH5WithStats
import com.lib.base.util.ktx.dismissSafely as dismissDialog
import com.lib.base.util.ktx.bindView as lazyFindView
import com.lib.service.data.WlbEvent
import com.syderia.camera.R
import app.dialog.BaseDialog
import app.analytics.Analytics

class ExitKeepDialog : BaseDialog, View.OnClickListener {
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

    private val ivImage by lazyFindView<ImageView>(R.id.iv_image)
    private val ivClose by lazyFindView<ImageView>(com.lib.account.R.id.iv_close)

    private var image: Drawable? = null

    /**
     * No cancel settings are changed here, so back presses and outside taps behave as the base
     * dialog leaves them.
     */
    private fun initWindow() {
        val window: Window? = window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            // A transparent window background leaves all the visible drawing to the inflated
            // layout.
            window.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    context, com.lib.base.R.drawable.transparent
                )
            )
        }
        // The width is the shorter screen side, so it is the same in both orientations. For
        // example, a 1080 by 2340 screen gives 1080 whether it is held upright or sideways.
        setContentView(
            LayoutInflater.from(context).inflate(
                R.layout.dialog_exit_keep, null, false
            ), ViewGroup.LayoutParams(
                minOf(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()), ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    private fun bindListeners() {
        // Nothing to show without an image
        if (image == null) {
            dismissDialog(this)
            return
        }
        ivImage.setImageDrawable(image)
        ivImage.setOnClickListener(this)
        ivClose.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        if (ClickUtils.isFastClick()) {
            return
        }
        when (view?.id) {
            R.id.iv_image -> {
                openH5WithStats("exitDialog")
                // The two click events differ only in their second string: "invite" here and
                // "close" below.
                Analytics.getInstance().sendEvent(WlbEvent("click", "invite", "quit"))
                dismissDialog(this)
            }
            com.lib.account.R.id.iv_close -> {
                Analytics.getInstance().sendEvent(WlbEvent("click", "close", "quit"))
                dismissDialog(this)
            }
        }
    }

    override fun show() {
        bindListeners()
        super.show()
        Analytics.getInstance().sendEvent(WlbEvent("show", "window", "quit"))
    }

    companion object {
        fun showDialog(
            activity: Activity, imageDrawable: Drawable
        ) = ExitKeepDialog(activity).also {
            it.image = imageDrawable
            it.show()
        }
    }
}
