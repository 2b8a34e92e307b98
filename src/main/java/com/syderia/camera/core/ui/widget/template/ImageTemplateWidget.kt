package com.syderia.camera.core.ui.widget.template

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import app.json.ScreenUtils
import com.lib.base.util.ktx.bindView as lazyView
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData

class ImageTemplateWidget @JvmOverloads constructor(
    private val widthDp: Int,
    private val heightDp: Int,
    private val imageResId: Int,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseTemplateWidget(context, attrs, defStyleAttr) {
    private val ivImage by lazyView<ImageView>(R.id.iv_image)

    override fun getLayoutId(): Int {
        return R.layout.layout_template_image
    }

    /**
     * The size is set once, here, so a rebind keeps the size that applyScale gave it; the dp values
     * are converted to pixels for the current screen.
     */
    init {
        ivImage.layoutParams.width = ScreenUtils.dp2px(widthDp)
        ivImage.layoutParams.height = ScreenUtils.dp2px(heightDp)
    }

    /**
     * Ignores the template data. The image comes only from the constructor arguments.
     */
    override fun bindContent(data: TemplateData) {
        ivImage.setImageResource(imageResId)
    }
}
