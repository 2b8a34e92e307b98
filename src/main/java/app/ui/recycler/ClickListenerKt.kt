/*
 * Extension functions that wrap an item click or item-child click handler in a
 * ThrottledClickListener before registering it on the adapter, so taps that come closer together
 * than interval milliseconds are dropped. Each call creates a new listener, so each registration
 * keeps its own last-click time.
 */
package app.ui.recycler

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter

fun <T : Any, VH : RecyclerView.ViewHolder> BaseQuickAdapter<T, VH>.throttleItemChildClick(
    @IdRes id: Int,
    interval:Long=500L,
    block: BaseQuickAdapter.OnItemChildClickListener<T>
):BaseQuickAdapter<T, VH> {
    // Only clicks that pass the throttle check reach the caller's handler.
    val listener = object : ThrottledClickListener<T>(interval) {
        override fun onThrottledClick(
            adapter: BaseQuickAdapter<T, *>,
            view: android.view.View,
            position: Int
        ) {
            block.onItemClick(adapter,view,position)
        }
    }
   // Returns the adapter from the registration call so registrations can be chained.
   return addOnItemChildClickListener(id, listener)
}

fun <T : Any, VH : RecyclerView.ViewHolder> BaseQuickAdapter<T, VH>.throttleItemClick(
    interval:Long=500L,
    block: BaseQuickAdapter.OnItemClickListener<T>
):BaseQuickAdapter<T, VH> {
    val listener = object : ThrottledClickListener<T>(interval) {
        override fun onThrottledClick(
            adapter: BaseQuickAdapter<T, *>,
            view: android.view.View,
            position: Int
        ) {
            block.onClick(adapter,view,position)
        }
    }
    return setOnItemClickListener(listener)
}
