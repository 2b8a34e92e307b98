/*
 * Small helpers for RecyclerView items: stretching a holder across every column of a staggered
 * grid, and inflating a layout against a parent.
 */
package app.ui.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

fun RecyclerView.ViewHolder.setFullSpan() {
    val lp = itemView.layoutParams
    if (lp is StaggeredGridLayoutManager.LayoutParams) {
        lp.isFullSpan = true
    }
}

fun ViewGroup.inflateView(@LayoutRes layout:Int): View {
    // With attachToRoot false, the parent's layout params are applied, but adding the view is left
    // to the RecyclerView.
    return LayoutInflater.from(this.context).inflate(layout, this, false)
}
