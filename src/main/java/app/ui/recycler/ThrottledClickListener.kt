/*
 * Throttles adapter clicks. Both the item-click and the item-child-click callbacks feed one time
 * check, which forwards to onThrottledClick only when enough time has passed since the last
 * forwarded click.
 */
package app.ui.recycler

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter

abstract class ThrottledClickListener<T : Any>(private val minIntervalMillis: Long) :
    BaseQuickAdapter.OnItemClickListener<T>, BaseQuickAdapter.OnItemChildClickListener<T> {
    /**
     * Starts at 0, so the first click always passes.
     */
    private var lastClickTime: Long = 0

    abstract fun onThrottledClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int)

    override fun onClick(adapter: BaseQuickAdapter<T, *>, view: View, position:Int) {
        throttle(adapter,view,position)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
        throttle(adapter,view,position)
    }

    private fun throttle(adapter:BaseQuickAdapter<T,*>,view: View,position: Int){
        val currentTime = System.currentTimeMillis()
        // Dropped clicks do not update lastClickTime. With 500 ms, clicks at 1000, 1300 and 1600
        // ms forward the first and the third.
        val interval = currentTime - lastClickTime

        // Only trigger the click if at least minIntervalMillis has passed or the clock went backwards
        if (interval >= minIntervalMillis || interval < 0) {
            lastClickTime = currentTime
            onThrottledClick(adapter, view, position)
        }
    }
}
