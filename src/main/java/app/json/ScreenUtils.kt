package app.json

import android.util.TypedValue
import app.runtime.RuntimeContext

/**
 * 屏幕尺寸与单位换算
 */
object ScreenUtils {

    private val displayMetrics get() = RuntimeContext.getContext().resources.displayMetrics

    fun getScreenWidth(): Int = displayMetrics.widthPixels

    fun getScreenHeight(): Int = displayMetrics.heightPixels

    fun dp2px(dp: Int): Int = (dp * displayMetrics.density + 0.5f).toInt()

    fun dpToPx(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics)

    fun px2sp(px: Int): Int = (px / displayMetrics.scaledDensity + 0.5f).toInt()
}
