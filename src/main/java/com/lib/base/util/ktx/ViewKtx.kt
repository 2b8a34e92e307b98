/*
 * Helpers for finding views and setting their visibility or opacity from Kotlin and Java. Each
 * bindView returns a lazy made with LazyThreadSafetyMode.NONE, so the lookup runs once, on first
 * read, and must be read on the thread that owns the views. The !! forms throw when read too early
 * and try again on the next read, while the fragment form keeps a null it found for good. The
 * Of-named functions give Java static names for the null-safe visibility extensions and the dialog
 * binder.
 */
package com.lib.base.util.ktx

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

/**
 * Looks the view up on first use, after setContentView.
 */
fun <T : View> Activity.bindView(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(id)!! }

/**
 * Looks the view up on first use; null while the fragment has no view or lacks the id.
 */
fun <T : View> Fragment.bindView(@IdRes id: Int): Lazy<T?> = lazy(LazyThreadSafetyMode.NONE) { view?.findViewById<T>(id) }

fun <T : View> View.bindView(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(id)!! }

/**
 * Looks the view up on first use, after the dialog's content view is set.
 */
fun <T : View> Dialog.bindView(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(id)!! }

@JvmName("bindViewOf")
fun <T : View> bindView(dialog: Dialog, @IdRes id: Int): Lazy<T> = dialog.bindView(id)

/**
 * Finds a child view at once.
 */
fun <T : View> View.findChildView(@IdRes id: Int): T = findViewById<T>(id)!!

fun View?.visible() {
    this?.visibility = View.VISIBLE
}

@JvmName("visibleOf")
fun visible(view: View?) = view.visible()

fun View?.gone() {
    this?.visibility = View.GONE
}

@JvmName("goneOf")
fun gone(view: View?) = view.gone()

fun View?.invisible() {
    this?.visibility = View.INVISIBLE
}

@JvmName("invisibleOf")
fun invisible(view: View?) = view.invisible()

/**
 * Fully opaque when true, fully transparent when false.
 */
fun View.alpha(opaque: Boolean) {
    alpha = if (opaque) 1f else 0f
}

/**
 * Sets a partial opacity, 0 to 1.
 */
fun View.nonAlpha(value: Float) {
    alpha = value
}

fun TextView.textString(): String = text.toString()
