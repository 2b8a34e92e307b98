/*
 * Sends files, images and web pages to WeChat through the WeChat open SDK, and sends several
 * images at once by launching WeChat activities directly with a send intent. All entry points live
 * in the companion object, whose initializer calls WxPayHelper.createApi() before any of them run.
 * Each single-item method checks its input and that WeChat is installed, builds a WXMediaMessage
 * with a scene and sends it through WxPayHelper.sendRequest, reporting failures through
 * ShareCallBack.onError. shareImage falls back to shareFile for images over the size limit or ones
 * that fail to decode. getFileUri and bitmapToPngBytes supply the content URI and thumbnail bytes
 * the messages carry.
 */
package app.share

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.webkit.URLUtil
import androidx.core.content.FileProvider
import app.config.AppConfig
import app.json.BitmapConverter
import app.device2.DeviceInfo
import app.logging.Logger
import app.runtime.RuntimeContext
import app.runtime.UserCenterConfig
import app.toast.ToastUtil
import app.wxpay.WxPayHelper
import com.lib.base.util.FileUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.syderia.camera.R
import com.syderia.camera.core.third.share.ShareCallBack
import java.io.ByteArrayOutputStream
import java.io.File

class WeChatShareHelper {

    companion object {
        private val TAG = WeChatShareHelper::class.java.simpleName
        const val NOT_INSTALLED_MSG = "您还没有安装微信！"
        const val FILE_NOT_EXIST_MSG = "文件不存在！"
        const val SHARE_FAILED_MSG = "分享失败！"
        const val FILE_TOO_LARGE_MSG = "文件过大"
        /**
         * A limit of 100,000,000 bytes. shareFile rejects files at or above it and also passes it
         * to WXFileObject as the content length limit.
         */
        const val MAX_FILE_SIZE = 100 * 1000 * 1000
        const val INVALID_URL_MSG = "无法访问的链接"
        /**
         * Images larger than 25,000,000 bytes go through shareFile instead; an image of exactly
         * 25,000,000 bytes is still shared as an image.
         */
        const val MAX_IMAGE_SIZE = 25 * 1000 * 1000 //限制图片大小

        init {

            // This runs once, when the companion object is first accessed, so the API is created
            // before any share method's checks.
            WxPayHelper.createApi()
        }

        /**
         * 分享文件
         */
        fun shareFile(
            filePath: String?,
            scene: Int,
            back: ShareCallBack?,
        ) {
            // The checks run in a fixed order: empty path, WeChat missing, file missing, file too
            // large. The first failure reports its message and stops.
            if (filePath == null || filePath.isEmpty()) {
                Log.e(TAG, FILE_NOT_EXIST_MSG)
                back?.onError(FILE_NOT_EXIST_MSG)
                return
            }

            if (!WxPayHelper.isWxInstalled()) {
                back?.onError(NOT_INSTALLED_MSG)
                return
            }
            val file = File(filePath)
            if (!file.exists()) {
                Log.e(TAG, FILE_NOT_EXIST_MSG)
                back?.onError(FILE_NOT_EXIST_MSG)
                return
            }
            try {
                if (FileUtils.getFileSize(file) >= MAX_FILE_SIZE) {
                    Log.e(TAG, FILE_TOO_LARGE_MSG)
                    back?.onError(FILE_TOO_LARGE_MSG)
                    return
                }
            } catch (e: Exception) {
                // A failure while reading the size is only printed, and the share goes ahead
                // without the size check.
                e.printStackTrace()
            }

            try {
                val fileObj = WXFileObject()
                // A FileProvider content URI is used only when WxPayHelper.isPaySupported() is
                // true and the device is not an emulator; otherwise WeChat receives the raw
                // absolute path.
                val fileUri = if (WxPayHelper.isPaySupported() && !DeviceInfo.isEmulator()) {
                    getFileUri(RuntimeContext.instance.context, file)
                } else {
                    file.absolutePath
                }
                fileObj.setFilePath(fileUri)
                fileObj.setContentLengthLimit(MAX_FILE_SIZE)
                val msg = WXMediaMessage(fileObj)
                msg.title = file.name


                val req = SendMessageToWX.Req()
                req.message = msg
                req.scene = scene
                WxPayHelper.sendRequest(req)
                // onSuccess means the request was handed to WxPayHelper.sendRequest without
                // throwing. It does not wait for any reply from WeChat.
                back?.onSuccess()
            } catch (e: Exception) {
                back?.onError(SHARE_FAILED_MSG)
                e.printStackTrace()
            }
        }

        /**
         * 分享图片(多图)
         */

        fun shareImages(scene: Int, imageList: List<String>?) {
            // Unlike the other methods this one has no callback: an empty list returns silently
            // and a missing WeChat shows a toast.
            if (imageList == null || imageList.isEmpty()) {
                return
            }

            if (!WxPayHelper.isWxInstalled()) {
                ToastUtil.showToast(NOT_INSTALLED_MSG)
                return
            }

            var uri: Uri?
            val uris = ArrayList<Uri>()
            for (path in imageList) {
                val file = File(path)
                // Paths that are not existing regular files are skipped without notice.
                if (!file.isFile || !file.exists()) {
                    continue
                }
                uri = null
                try {
                    // insertImage copies each file into the MediaStore image collection, and the
                    // returned content URI is what the intent shares. Any exception drops only
                    // that image.
                    uri = Uri.parse(
                        MediaStore.Images.Media.insertImage(
                            RuntimeContext.instance.context.contentResolver,
                            file.absolutePath, file.name, null
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (uri != null) {
                    uris.add(uri)
                }
            }

            val intent = Intent()
            // The timeline scene targets the timeline share activity; every other scene value goes
            // to the image share activity.
            if (SendMessageToWX.Req.WXSceneTimeline == scene) {
                intent.component =
                    ComponentName(
                        "com.tencent.mm",
                        "com.tencent.mm.ui.tools.ShareToTimeLineUI"
                    )
            } else {
                intent.component =
                    ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
            }
            intent.action = Intent.ACTION_SEND_MULTIPLE
            // NEW_TASK lets startActivity work even when the RuntimeContext context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, uris)
            RuntimeContext.instance.context.startActivity(intent)
        }

        /**
         * 分享网页
         */
        fun shareWebPage(
            scene: Int,
            webpageUrl: String?,
            title: String?,
            description: String?,
            thumbPath: String?,
            back: ShareCallBack?,
        ) {
            // Blank strings and anything URLUtil.isValidUrl rejects fail before the install check,
            // so an invalid URL reports INVALID_URL_MSG even when WeChat is missing.
            if (webpageUrl.isNullOrBlank() || !URLUtil.isValidUrl(
                    webpageUrl
                )
            ) {
                Logger.e(TAG, "url非法！")
                back?.onError(INVALID_URL_MSG)
                return
            }
            if (!WxPayHelper.isWxInstalled()) {
                back?.onError(NOT_INSTALLED_MSG)
                return
            }
            val webpage = WXWebpageObject()
            webpage.webpageUrl = webpageUrl
            val msg = WXMediaMessage(webpage)
            // A null title falls back to the app name from UserCenterConfig, and a null
            // description becomes an empty string.
            msg.title = title ?: UserCenterConfig.instance.appName
            msg.description = description ?: ""
            try {
                var thumb: Bitmap? = null
                // Without a thumbnail path the launcher icon is used. If decoding yields null, the
                // message is sent with no thumbData.
                if (thumbPath.isNullOrBlank()) {
                    thumb = BitmapFactory.decodeResource(
                        RuntimeContext.instance.context.resources,
                        R.drawable.ic_launcher
                    )
                } else {
                    thumb =
                        BitmapConverter.decodeBitmap(thumbPath)
                }
                if (thumb != null) {
                    // The thumbnail is forced to 120 by 120 whatever the source aspect ratio, so a
                    // 400 by 200 image is stretched.
                    val thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true)
                    // 尺寸相同时返回的是同一个Bitmap，不能回收
                    if (thumbBmp !== thumb) {
                        thumb.recycle()
                    }
                    msg.thumbData = bitmapToPngBytes(thumbBmp, true)
                }
            } catch (e: Throwable) {
                // Any Throwable from decoding or scaling, out-of-memory included, costs only the
                // thumbnail and the page is still sent; the trace is printed only in debug builds.
                if (AppConfig.debug)
                    e.printStackTrace()
            }

            val req = SendMessageToWX.Req()
            req.message = msg
            req.scene = scene
            WxPayHelper.sendRequest(req)
            back?.onSuccess()
        }

        /**
         * 分享图片
         */
        fun shareImage(filePath: String?, scene: Int, back: ShareCallBack?) {
            if (filePath == null || filePath.isEmpty()) {
                Log.e(TAG, FILE_NOT_EXIST_MSG)
                back?.onError(FILE_NOT_EXIST_MSG)
                return
            }
            Log.d(TAG, "file path is $filePath")
            if (!WxPayHelper.isWxInstalled()) {
                back?.onError(NOT_INSTALLED_MSG)
                return
            }
            val file = File(filePath)
            if (!file.exists()) {
                Log.e(TAG, FILE_NOT_EXIST_MSG)
                back?.onError(FILE_NOT_EXIST_MSG)
                return
            }
            val fileSize = FileUtils.getFileSize(file)
            // This uses a strict greater-than, while shareFile rejects files at or above
            // MAX_FILE_SIZE. An image between the two limits is therefore sent as a file
            // attachment.
            if (fileSize > MAX_IMAGE_SIZE) {
                // 超大图片做文件处理
                shareFile(filePath, scene, back)
                return
            }
            try {
                val fileUri = if (WxPayHelper.isPaySupported() && !DeviceInfo.isEmulator()) {
                    getFileUri(RuntimeContext.instance.context, file)
                } else {
                    file.absolutePath
                }
                val imgObj = WXImageObject()
                imgObj.setImagePath(fileUri)
                val msg = WXMediaMessage(imgObj)
                msg.mediaObject = imgObj
                // The whole file is decoded only to build the thumbnail. A null result, for
                // example from a file BitmapFactory cannot read, sends the share through shareFile
                // instead.
                val bmp = BitmapFactory.decodeFile(filePath)
                if (bmp != null) {
                    val thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true)
                    // 尺寸相同时返回的是同一个Bitmap，不能回收
                    if (thumbBmp !== bmp) {
                        bmp.recycle()
                    }
                    // bitmapToPngBytes recycles thumbBmp after encoding, so thumbBmp must not be
                    // used afterwards.
                    msg.thumbData = bitmapToPngBytes(thumbBmp, true)
                    val req = SendMessageToWX.Req()
                    req.message = msg
                    req.scene = scene
                    WxPayHelper.sendRequest(req)
                    back?.onSuccess()
                } else {
                    shareFile(filePath, scene, back)
                }
            } catch (e: Exception) {
                back?.onError(SHARE_FAILED_MSG)
                e.printStackTrace()
            }
        }


        /**
         * The authority must match the FileProvider declared for com.syderia.camera. Read access
         * is granted to the WeChat package so it can open the URI. Returns null when the file is
         * null or missing.
         */
        fun getFileUri(ctx: Context, file: File?): String? {
            if (file != null && file.exists()) {
                // This always yields the authority com.syderia.camera.fileprovider, whatever the
                // package of ctx.
                val authority = String.format("%s.fileprovider", "com.syderia.camera")
                val uriFile = FileProvider.getUriForFile(ctx, authority, file)
                ctx.grantUriPermission(
                    "com.tencent.mm", uriFile, Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                return uriFile.toString()
            }
            return null
        }

        fun bitmapToPngBytes(bmp: Bitmap, needRecycle: Boolean): ByteArray {
            val output = ByteArrayOutputStream()
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
            // Recycling before toByteArray does not change the result, because the encoded bytes
            // are already in the stream. Callers that pass true must not use bmp again.
            if (needRecycle) {
                bmp.recycle()
            }
            val result = output.toByteArray()
            try {
                output.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }
    }
}
