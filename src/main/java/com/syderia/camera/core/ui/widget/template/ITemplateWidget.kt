/*
 * Sets out the contract for template views: bind supplies data, refresh redraws it, and a listener
 * can be set for UI changes. onShown adds the widget to TimeDateTicker and onHidden removes it,
 * and each tick leads to refresh(), so the two calls need to be paired. captureBitmap renders any
 * template view into a bitmap.
 */
package com.syderia.camera.core.ui.widget.template

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.view.View
import com.syderia.camera.core.func.ITimeDateObserver
import com.syderia.camera.core.repo.data.TemplateData
import app.watermark2.TimeDateTicker

interface ITemplateWidget : ITimeDateObserver {


    companion object {
        /**
         * 将模板View绘制为Bitmap
         *
         * @param templateView 需要截取的模板View
         * @return 生成的Bitmap（失败返回null）
         */
        fun captureBitmap(width: Int, height: Int, templateView: View): Bitmap? {
            // 1. 计算有效绘制范围
            val targetWidth: Int
            val targetHeight: Int
            // The explicit size is used only when both values are positive. Otherwise the view's
            // laid-out size is used, so (0, 300) falls back to templateView.width and height.
            if (width > 0 && height > 0) {
                targetWidth = width
                targetHeight = height
            } else {
                targetWidth = templateView.width
                targetHeight = templateView.height
            }


            if (targetWidth > 0 && targetHeight > 0) {
                // 2. 创建目标尺寸的Bitmap
                return try {
                    // Any Throwable raised while creating, drawing or rotating, out-of-memory
                    // included, is caught below and yields null.
                    val bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_4444)
                    val canvas = Canvas(bitmap)

                    // 3. 保存Canvas状态并绘制
                    val saveCount = canvas.save()
                    templateView.draw(canvas)
                    canvas.restoreToCount(saveCount)
                    canvas.setBitmap(null)

                    //是否旋转
                    if (templateView.rotation != 0f) {
                        // View.draw leaves out the view's own rotation, which its parent normally
                        // applies, so the rotation is added here. At 90 degrees, a 200x100 capture
                        // comes back as 100x200.
                        val matrix = Matrix().apply {
                            postRotate(templateView.rotation)
                        }
                        val transBmp =
                            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                        // Once the rotated copy exists, the source bitmap is recycled, so only
                        // transBmp reaches the caller.
                        bitmap.recycle()
                        return transBmp
                    }
                    bitmap
                } catch (t: Throwable) {
                    null
                }
            } else {
                // Reached when neither the given size nor the view's size is positive, for example
                // when the view has not been laid out.
                return null
            }
        }
    }

    fun bind(data: TemplateData)

    fun refresh()

    fun setUIChangeListener(listener: (() -> Unit)?)

    fun onHidden() {
        TimeDateTicker.removeObserver(this)
    }

    fun onShown() {
        TimeDateTicker.addObserver(this)
    }

    /**
     * The timeChanged flag is ignored. Every tick triggers a full refresh.
     */
    override fun onChanged(timeChanged: Boolean) {
        refresh()
    }

}
