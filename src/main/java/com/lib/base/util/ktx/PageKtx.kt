/*
 * Page lifecycle helpers: lazy view-model lookup, liveness checks, and finishing and dismissing
 * that tolerate null, each with a Java-named plain function. The view-model lazy is not
 * synchronised, so its first read must happen on a single thread.
 */
package com.lib.base.util.ktx

import android.app.Activity
import android.app.Dialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The owner's view model of [clazz], created on first use (the activity's or the fragment's own).
 */
fun <VM : ViewModel> ViewModelStoreOwner.lazyViewModel(clazz: Class<VM>): Lazy<VM> =
    lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(clazz) }

/**
 * False once finish() has been called or the activity has been destroyed.
 */
fun Activity.isAlive(): Boolean = !isFinishing && !isDestroyed

/**
 * Finishes the page unless it is already finishing.
 */
fun Activity?.closeActivity() {
    if (this != null && !isFinishing) {
        finish()
    }
}

@JvmName("closeActivityOf")
fun closeActivity(activity: Activity?) = activity.closeActivity()

/**
 * Dismisses a showing dialog; a window already gone with its activity is ignored.
 */
fun Dialog?.dismissSafely() {
    // dismiss throws IllegalArgumentException when the dialog's window is no longer attached; that
    // case is logged and skipped.
    if (this == null || !isShowing) return
    try {
        dismiss()
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
    }
}

@JvmName("dismissSafelyOf")
fun dismissSafely(dialog: Dialog?) = dialog.dismissSafely()
