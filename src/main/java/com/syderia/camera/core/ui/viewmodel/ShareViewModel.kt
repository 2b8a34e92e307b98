/*
 * Drives the share page: it fits the captured media into the window, then shares or saves it
 * behind a login-gated navigation. With no template selected the raw content path is used as is;
 * otherwise the on-screen watermark view is captured and composited into the media. fitContent
 * should run before compositing, because the scale it stores maps view coordinates back to media
 * pixels. Compositing first tries a file merge through MediaHelper on an IO coroutine, and for
 * non-video content falls back to an in-memory bitmap merge. The resulting path goes to the
 * gallery or to a WeChat session, and failures toast, hide loading and send an analytics event.
 */
package com.syderia.camera.core.ui.viewmodel

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import app.json.BitmapConverter
import app.share.WeChatShareHelper
import app.watermark.nav.Margins
import app.watermark.nav.OrientedSize
import com.lib.service.data.WlbEvent
import com.syderia.camera.core.route.Router
import storage.getCacheSubDir
import storage.getFilesFile
import com.syderia.camera.core.storage.MStorage
import com.syderia.camera.core.ui.activity.SharePageParams
import com.syderia.camera.core.ui.widget.template.ITemplateWidget
import com.syderia.camera.core.utils.MediaHelper
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.toast.ToastUtil
import app.analytics.Analytics

/**
 * getCurrentTemplate, inherited from SelTemplateViewModel, decides between the raw content and a
 * watermarked copy.
 */
class ShareViewModel : SelTemplateViewModel() {

    // 配置参数
    var sharePageParams = SharePageParams()

    // 方向尺寸
    var orientedSize = OrientedSize()

    // 缩放比例
    private var scale = 1.0f

    // 适应后的宽度
    var fitWidth = 0

    // 适应后的高度
    var fitHeight = 0

    /**
     * Call this before fitContent or any share or save, since they all read sharePageParams.
     */
    fun initWithParams(params: SharePageParams) {
        sharePageParams = params
    }

    override fun onCleared() {
        unregisterEvents()
    }

    /**
     * Both branches run inside the action passed to checkLoginThen; x and y are the watermark
     * view's offset inside the preview.
     */
    fun checkAndShare(activity: FragmentActivity, root: View?, x: Float, y: Float) {
        checkLoginThen(activity) {
            if (getCurrentTemplate() == null) {
                shareContent(sharePageParams.content)
            } else {
                synthesizeAndShare(root, x, y)
            }
        }
    }

    fun checkAndSave(activity: FragmentActivity, root: View?, x: Float, y: Float) {
        checkLoginThen(activity) {
            if (getCurrentTemplate() == null) {
                saveContent(activity, sharePageParams.content)
            } else {
                synthesizeAndSave(activity, root, x, y)
            }
        }
    }

    /**
     * Passes the page title and its lowercase form to Router.navigateWithLogin, with then as the
     * navigate action.
     */
    fun checkLoginThen(activity: Activity, then: () -> Unit) {
        Router.navigateWithLogin(
            activity,
            sharePageParams.title,
            sharePageParams.title.lowercase(),
            openStorage = "",
            navigateAction = then
        )
    }

    /**
     * Keeps the media's aspect ratio inside the window and writes the fitted size into flContent,
     * which must already hold FrameLayout.LayoutParams or the cast throws.
     */
    fun fitContent(windowWidth: Int, windowHeight: Int, flContent: View) {
        // Only the exact title WATERMARK_VIDEO is measured as a video; every other title is read
        // as an image.
        orientedSize = if (sharePageParams.title == "WATERMARK_VIDEO") {
            MediaHelper.getVideoSize(sharePageParams.content)
        } else {
            MediaHelper.getImageSize(sharePageParams.content)
        }

        fitWidth = windowWidth
        fitHeight = windowHeight
        scale = 1.0f

        val w = windowWidth.toFloat()
        val h = windowHeight.toFloat()
        val imageW = orientedSize.displayWidth
        val imageH = orientedSize.displayHeight
        val mediaRatio: Double = imageW.toDouble() / imageH
        val windowRatio: Double = (w / h).toDouble()
        // Media wider than the window fills the width, e.g. 4000x3000 (1.333) in 1080x1920
        // (0.5625) gives scale 0.27 and 1080x810.
        if (mediaRatio > windowRatio) {
            scale = w / imageW
            fitWidth = windowWidth
            fitHeight = (imageH.toDouble() * scale).toInt()
        } else if (mediaRatio < windowRatio) {
            // Media taller than the window fills the height, e.g. 1080x1920 in a 1080x1080 window
            // gives scale 0.5625 and 607x1080.
            scale = h / imageH
            fitHeight = windowHeight
            fitWidth = (imageW.toDouble() * scale).toInt()
        } else {
            // With equal ratios the window size is used as is and the scale comes from the width.
            scale = w / imageW
            fitHeight = windowHeight
            fitWidth = windowWidth
        }
        flContent.layoutParams =
            (flContent.layoutParams as FrameLayout.LayoutParams).apply {
                width = fitWidth
                height = fitHeight
            }
    }


    /**
     * The gallery video path is used only for WATERMARK_VIDEO; a null or blank path just shows a
     * failure toast.
     */
    private fun saveContent(activity: FragmentActivity, path: String?) {
        if (path.isNullOrBlank()) {
            ToastUtil.showToast("保存失败")
            return
        }

        if (sharePageParams.title == "WATERMARK_VIDEO") {
            MStorage.moveVideoToGallery(activity, path, VideoSaveCallback())
        } else {
            MStorage.moveToGallery(activity, path, ImageSaveCallback())
        }
    }

    /**
     * Sends a faildebug event tagged with the page title, carrying the reason as keyValue5.
     */
    private fun trackFailure(failCode: String?) {
        Analytics.getInstance().sendEvent(
            WlbEvent(
                eventName = "faildebug",
                actionName = sharePageParams.title,
                eventPage = "share",
                eventDetail = "addmark",
                keyValue5 = failCode
            )
        )
    }

    private fun shareContent(path: String?) {
        if (path.isNullOrBlank()) {
            ToastUtil.showToast("分享失败")
            return
        }

        // Unlike saving, this checks for WATERMARK_IMAGE: only that title is shared as an image,
        // and every other title, video included, is sent as a file.
        if (sharePageParams.title == "WATERMARK_IMAGE") {
            WeChatShareHelper.shareImage(path, SendMessageToWX.Req.WXSceneSession, ImageShareCallback())
        } else {
            WeChatShareHelper.shareFile(path, SendMessageToWX.Req.WXSceneSession, DefaultShareCallback())
        }
    }

    /**
     * Builds the watermarked media and hands its path to callback. A missing content path or root
     * view stops early with a toast and an event; after showLoading, every branch below hides
     * loading again.
     */
    fun synthesize(
        root: View?,
        x: Float,
        y: Float,
        callback: ((String?) -> Unit)
    ) {
        val input = sharePageParams.content
        if (input.isNullOrBlank()) {
            ToastUtil.showToast("请先进行拍照或从相册导入图片")
            trackFailure("input path is empty")
            return
        }

        if (root == null) {
            ToastUtil.showToast("请先添加水印")
            trackFailure("template view is null")
            return
        }

        showLoading()
        val output = getFilesFile("water_" + System.currentTimeMillis() + ".png")
        // The view is captured at its current size on the calling thread, before the work moves to
        // IO.
        val bitmap = ITemplateWidget.captureBitmap(root.width, root.height, root)
        if (bitmap == null) {
            ToastUtil.showToast("生成水印失败")
            hideLoading()
            trackFailure("build watermark bitmap fail")
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            MStorage.saveBitmap(bitmap, output, Bitmap.CompressFormat.PNG)
            // 1/scale turns view-space size and offset into media pixels, e.g. scale 0.27 gives a
            // factor of about 3.7.
            val position = MediaHelper.createWaterMaskPosition(
                root.width,
                root.height,
                x,
                y,
                1.0f / scale
            )
            MediaHelper.addWaterMaskToFile(
                output, input, position, false, sharePageParams.title
            ) { path: String ->
                if (path.isBlank()) {
                    // A blank path means the file merge failed: videos stop here, while images
                    // retry with an in-memory bitmap merge.
                    if (sharePageParams.title == "WATERMARK_VIDEO") {
                        ToastUtil.showToast("生成水印失败")
                        trackFailure("add by ffmpeg fail")
                        hideLoading()
                    } else {
                        // From here applyWatermark is in charge of calling callback and hiding
                        // loading.
                        applyWatermark(input, bitmap, position, callback)
                    }
                } else {
                    callback(path)
                    hideLoading()
                }
            }
        }
    }

    private fun synthesizeAndSave(
        activity: FragmentActivity,
        root: View?,
        x: Float,
        y: Float
    ) {
        // A null path from synthesize ends as a save-failure toast in saveContent.
        synthesize(root, x, y) { path: String? ->
            saveContent(activity, path)
        }
    }


    /**
     * Decodes the original image, draws the watermark bitmap at position's left and top with the
     * same 1/scale factor, and writes the merged result to a .jpg-named file in a cache
     * subdirectory.
     */
    private fun applyWatermark(
        input: String,
        bitmap: Bitmap,
        position: Margins,
        callback: ((String?) -> Unit)
    ) {
        val background = BitmapConverter.decodeBitmap(input)
        if (background == null) {
            ToastUtil.showToast("生成水印失败")
            hideLoading()
            trackFailure("build bg bitmap fail")
            return
        }

        val result = MediaHelper.mergeBitmaps(
            background, bitmap,
            position.left.toFloat(),
            position.top.toFloat(),
            1.0f / scale
        )
        if (result == null) {
            ToastUtil.showToast("生成水印失败")
            hideLoading()
            trackFailure("build fg bitmap fail")
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            // The millisecond timestamp gives each merge its own file name.
            val output = getCacheSubDir("conflateWaterMask") + "/CAMERA_${System.currentTimeMillis()}.jpg"
            MStorage.saveBitmap(result, output)
            // callback receives the cache path only after saveBitmap has returned.
            callback(output)
            hideLoading()
        }
    }

    private fun synthesizeAndShare(
        root: View?,
        x: Float,
        y: Float
    ) {
        // A null path from synthesize is rejected by shareContent with a share-failure toast.
        synthesize(root, x, y) { path: String? ->
            shareContent(path)
        }
    }
}
