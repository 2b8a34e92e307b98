package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.json.BitmapConverter
import app.thread.BackgroundRunner
import com.lib.base.imageloader.ImageLoadListener
import com.syderia.camera.core.utils.MediaHelper
import java.io.ByteArrayInputStream
import java.net.URL

/**
 * Loads images from an http(s) URL, a content/file/resource URI or a file path. Decoding runs in
 * the background; results are delivered on the main thread.
 */
object ImageLoader {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Decodes [url] and reports the drawable to [listener], or onLoadFail when it can't be read.
     */
    @JvmStatic
    fun load(context: Context, url: String?, listener: ImageLoadListener?) {
        val appContext = context.applicationContext ?: context
        BackgroundRunner.execute {
            val bitmap = decode(appContext, url)
            mainHandler.post {
                if (bitmap != null) {
                    listener?.onLoadSuccess(BitmapDrawable(appContext.resources, bitmap))
                } else {
                    listener?.onLoadFail()
                }
            }
        }
    }

    /** Same as [load]. */
    @JvmStatic
    fun loadImage(context: Context, url: String?, listener: ImageLoadListener?) = load(context, url, listener)

    /**
     * Shows [placeholder] in [imageView] until the image is loaded, then the image; the listener
     * hears the outcome.
     */
    @JvmStatic
    fun loadImageWithPlaceholder(
        context: Context,
        imageView: ImageView?,
        url: String?,
        @DrawableRes placeholder: Int,
        listener: ImageLoadListener?
    ) {
        imageView?.setImageResource(placeholder)
        load(context, url, object : ImageLoadListener {
            override fun onLoadSuccess(drawable: Drawable?) {
                imageView?.setImageDrawable(drawable)
                listener?.onLoadSuccess(drawable)
            }

            override fun onLoadFail() {
                listener?.onLoadFail()
            }
        })
    }

    /**
     * Shows [placeholder] in [imageView] while loading, the image when loaded (cropped to a circle
     * when [circleCrop]), or [error] when it can't be read.
     */
    @JvmStatic
    fun load(
        context: Context,
        imageView: ImageView?,
        url: String?,
        @DrawableRes placeholder: Int,
        @DrawableRes error: Int,
        circleCrop: Boolean
    ) {
        imageView ?: return
        imageView.setImageResource(placeholder)
        load(context, url, object : ImageLoadListener {
            override fun onLoadSuccess(drawable: Drawable?) {
                if (circleCrop && drawable is BitmapDrawable) {
                    imageView.setImageDrawable(RoundedBitmapDrawableFactory.create(imageView.resources, drawable.bitmap).apply {
                        isCircular = true
                    })
                } else {
                    imageView.setImageDrawable(drawable)
                }
            }

            override fun onLoadFail() {
                imageView.setImageResource(error)
            }
        })
    }

    private fun decode(context: Context, url: String?): Bitmap? {
        if (url.isNullOrEmpty()) {
            return null
        }
        return try {
            when {
                url.startsWith("http://") || url.startsWith("https://") ->
                    URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                // File and content addresses are turned upright by their EXIF orientation.
                url.contains("://") ->
                    context.contentResolver.openInputStream(Uri.parse(url))?.use { it.readBytes() }?.let {
                        BitmapConverter.rotate(BitmapFactory.decodeByteArray(it, 0, it.size), MediaHelper.getExifRotation(ByteArrayInputStream(it)))
                    }
                else -> BitmapConverter.decodeBitmap(url)
            }
        } catch (e: Exception) {
            null
        }
    }
}
