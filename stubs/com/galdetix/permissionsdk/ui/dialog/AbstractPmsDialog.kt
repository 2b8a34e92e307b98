// Stands in for the maker's permission SDK (com.galdetix.permissionsdk): the base of its dialogs.
package com.galdetix.permissionsdk.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.galdetix.permissionsdk.listener.OnConfirmClickListener

/**
 * A DialogFragment whose subclass names its layout ([OooO0o]), sets up the inflated view ([OooO0oO])
 * and hands back its positive ([OooO0OO]) and negative ([OooO0O0]) buttons, whose clicks go to the
 * confirm listener.
 */
abstract class AbstractPmsDialog : DialogFragment() {
    internal var confirmClickListener: OnConfirmClickListener? = null

    /** Positive button, or null. */
    abstract fun OooO0OO(): View?

    /** Negative button, or null. */
    abstract fun OooO0O0(): View?

    /** Layout resource. */
    abstract fun OooO0o(): Int

    /** Sets up the inflated layout. */
    abstract fun OooO0oO(view: View, bundle: Bundle?)

    fun setConfirmClickListener(listener: OnConfirmClickListener?) {
        confirmClickListener = listener
    }

    val isDialogShowing: Boolean
        get() = dialog?.isShowing == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(OooO0o(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        OooO0oO(view, savedInstanceState)
        OooO0OO()?.setOnClickListener { confirmClickListener?.onPositiveClick(it) }
        OooO0O0()?.setOnClickListener { confirmClickListener?.onNegativeClick(it) }
    }
}
