package app.json

import android.view.View

/**
 * 把 lambda 包成 View.OnClickListener
 */
class ClickListenerAdapter(private val onClick: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        onClick.invoke(v)
    }
}
