/*
 * Provides the common base for watermark template views: it inflates the subclass layout into
 * itself, binds TemplateData through the subclass, and rescales the inflated views to the data's
 * scale. bind stores the data, lets bindContent set texts and visibility, then posts applyScale.
 * applyScale multiplies every positive size, margin and text size by the ratio between the new
 * scale and the current one, then records the new scale. Attach and detach are forwarded to
 * onShown and onHidden, and onChanged notifies the listener set through setUIChangeListener.
 */
package com.syderia.camera.core.ui.widget.template

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.json.ScreenUtils
import com.syderia.camera.core.repo.data.TemplateData

/**
 * 水印模板基类
 */
abstract class BaseTemplateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ITemplateWidget {

    companion object {
        val KEY_SCALE_CACHE = "key_scale_cache"
    }

    /**
     * Called after each onChanged; when it is null, nothing is notified.
     */
    private var uiChangeListener: (() -> Unit)? = null
    /**
     * Scale the views currently have. Sizes are only ever multiplied by ratios to this value, so
     * it must match what scaleView last applied.
     */
    private var scale: Float = 1F

    @LayoutRes
    abstract fun getLayoutId(): Int

    init {
        // getLayoutId runs during the base constructor, before subclass properties are
        // initialized, so overrides must return a constant and touch no subclass state.
        inflateLayout()
    }

    fun inflateLayout() {
        // Inflating with this view as root attaches the layout's root view as a child, and
        // applyScale later reads that view as child 0.
        LayoutInflater
            .from(context)
            .inflate(getLayoutId(), this)
    }

    /**
     * 重置UI
     *
     * @param newScale 新尺寸比例
     */
    fun applyScale(newScale: Float) {
        // Before inflation there is no child to scale, and the scale is not recorded, so a later
        // call still scales from the old value.
        val parentView = this.getChildAt(0) ?: return
        // Equal scales return early, so binding the same data again does not compound the scaling.
        if (scale == newScale) return
        // Sizes already reflect the old scale, so only the ratio is applied. Going from 1.0 to 1.5
        // multiplies by 1.5, and going from 1.5 to 0.75 multiplies by 0.5. Because scaleView
        // truncates to Int, repeated changes can drift by a pixel.
        val ratio = newScale / scale
        scaleView(ratio, parentView)
        scale = newScale
    }

    abstract fun bindContent(data: TemplateData)

    fun scaleView(newScale: Float, view: View) {
        val layoutParams = view.layoutParams

        // Only positive sizes are scaled, so MATCH_PARENT, WRAP_CONTENT and zero keep their
        // meaning.
        if (layoutParams.height > 0) {
            layoutParams.height = (layoutParams.height * newScale).toInt()
        }
        if (layoutParams.width > 0) {
            layoutParams.width = (layoutParams.width * newScale).toInt()
        }

        when (view) {
            is TextView -> {
                // The textSize getter returns pixels while the setter takes sp, so the scaled
                // pixel size is passed through ScreenUtils.px2sp before it is assigned.
                view.textSize =
                    ScreenUtils.px2sp((view.textSize * newScale).toInt()).toFloat()
            }

            is ImageView -> {
                // A hidden view measures 0, so it keeps the size scaled above.
                if (layoutParams.height > 0 && view.height > 0) {
                    layoutParams.height = (view.height * newScale).toInt()
                }
                if (layoutParams.width > 0 && view.width > 0) {
                    layoutParams.width = (view.width * newScale).toInt()
                }
                view.layoutParams = layoutParams
                view.requestLayout()
                view.invalidate()
            }

            else -> {
                // Margins are scaled only in this branch, so margins on a TextView or an ImageView
                // keep their size, and any other LayoutParams type is left unchanged.
                when (layoutParams) {
                    is ConstraintLayout.LayoutParams -> {
                        if (layoutParams.topMargin > 0) {
                            layoutParams.topMargin = (layoutParams.topMargin * newScale).toInt()
                        }
                        if (layoutParams.bottomMargin > 0) {
                            layoutParams.bottomMargin =
                                (layoutParams.bottomMargin * newScale).toInt()
                        }
                        if (layoutParams.leftMargin > 0) {
                            layoutParams.leftMargin = (layoutParams.leftMargin * newScale).toInt()
                        }
                        if (layoutParams.rightMargin > 0) {
                            layoutParams.rightMargin = (layoutParams.rightMargin * newScale).toInt()
                        }
                        if (layoutParams.marginStart > 0) {
                            layoutParams.marginStart =
                                (layoutParams.marginStart * newScale).toInt()
                        }
                        if (layoutParams.marginEnd > 0) {
                            layoutParams.marginEnd =
                                (layoutParams.marginEnd * newScale).toInt()
                        }
                    }

                    is FrameLayout.LayoutParams -> {
                        if (layoutParams.topMargin > 0) {
                            layoutParams.topMargin = (layoutParams.topMargin * newScale).toInt()
                        }
                        if (layoutParams.bottomMargin > 0) {
                            layoutParams.bottomMargin =
                                (layoutParams.bottomMargin * newScale).toInt()
                        }
                        if (layoutParams.leftMargin > 0) {
                            layoutParams.leftMargin = (layoutParams.leftMargin * newScale).toInt()
                        }
                        if (layoutParams.rightMargin > 0) {
                            layoutParams.rightMargin = (layoutParams.rightMargin * newScale).toInt()
                        }
                        if (layoutParams.marginStart > 0) {
                            layoutParams.marginStart =
                                (layoutParams.marginStart * newScale).toInt()
                        }
                        if (layoutParams.marginEnd > 0) {
                            layoutParams.marginEnd =
                                (layoutParams.marginEnd * newScale).toInt()
                        }
                    }

                    is LinearLayout.LayoutParams -> {
                        if (layoutParams.topMargin > 0) {
                            layoutParams.topMargin = (layoutParams.topMargin * newScale).toInt()
                        }
                        if (layoutParams.bottomMargin > 0) {
                            layoutParams.bottomMargin =
                                (layoutParams.bottomMargin * newScale).toInt()
                        }
                        if (layoutParams.leftMargin > 0) {
                            layoutParams.leftMargin = (layoutParams.leftMargin * newScale).toInt()
                        }
                        if (layoutParams.rightMargin > 0) {
                            layoutParams.rightMargin = (layoutParams.rightMargin * newScale).toInt()
                        }
                        if (layoutParams.marginStart > 0) {
                            layoutParams.marginStart =
                                (layoutParams.marginStart * newScale).toInt()
                        }
                        if (layoutParams.marginEnd > 0) {
                            layoutParams.marginEnd =
                                (layoutParams.marginEnd * newScale).toInt()
                        }
                    }
                }
            }
        }

        // Children are scaled after their parent with the same ratio, so the whole tree is walked.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val childAt = view.getChildAt(i)
                scaleView(newScale, childAt)
            }
        }
    }

    /**
     * Last bound data, kept so refresh can bind it again.
     */
    private var data: TemplateData? = null

    override fun bind(data: TemplateData) {
        this.data = data
        bindContent(data)
        // Scaling comes after bindContent, so the visibility and text changes made there are
        // already in place when the posted scale runs.
        setScale(data.scale)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onShown()
    }

    override fun onChanged(timeChanged: Boolean) {
        super.onChanged(timeChanged)
        uiChangeListener?.invoke()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onHidden()
    }

    /**
     * Before the first bind nothing is stored, so refresh does nothing.
     */
    override fun refresh() {
        this.data?.let {
            bind(it)
        }
    }

    fun setScale(newScale: Float) {
        // post defers applyScale to a later pass of the UI thread, so the measured widths and
        // heights that the ImageView branch reads may be available by then.
        post {
            applyScale(newScale)
        }
    }

    override fun setUIChangeListener(uiChangeListener: (() -> Unit)?) {
        this.uiChangeListener = uiChangeListener
    }
}
