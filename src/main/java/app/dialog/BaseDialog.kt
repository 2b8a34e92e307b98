package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import permissionconfig.PermissionDialogInfo

/**
 * Base of the app's dialogs. A subclass either sets its own content view, or names a layout in
 * [getLayoutId]; that layout is then inflated in onCreate (below [getHeaderView], if any) and
 * handed to [initViews].
 */
open class BaseDialog : Dialog {

    /**
     * Fallback texts and images that a subclass merges into its own parameters; null when none.
     */
    @JvmField
    var defaultParams: PermissionDialogInfo? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)

    /**
     * The content layout; 0 means the subclass sets its content view itself.
     */
    open fun getLayoutId(): Int = 0

    /**
     * Called once the layout of [getLayoutId] is inflated and set as content.
     */
    open fun initViews(view: View, savedInstanceState: Bundle?) {
    }

    /**
     * A view shown above the content layout, or null for none.
     */
    open fun getHeaderView(): View? = null

    /**
     * The view that takes the focus once the content is built, or null.
     */
    open fun getFocusView(): View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutId = getLayoutId()
        if (layoutId == 0) {
            return
        }
        val view = LayoutInflater.from(context).inflate(layoutId, null, false)
        val header = getHeaderView()
        if (header == null) {
            setContentView(view)
        } else {
            setContentView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(header)
                addView(view)
            })
        }
        initViews(view, savedInstanceState)
        getFocusView()?.requestFocus()
    }
}
