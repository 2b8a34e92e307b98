/*
 * Burns an image watermark into a video with FFmpegKit and reports failures to analytics.
 * addWatermark checks the input path, makes sure the output folder exists, builds one command
 * string and runs it asynchronously. One of success or error is then called, from the completion
 * callback or, for a blank input path, straight away. reportFail sends each failure as a
 * "faildebug" event carrying the message and the input path.
 */
package app.watermark2

import app.analytics.Analytics
import app.logging.Logger
import com.lib.base.util.FileUtils
import com.lib.service.data.WlbEvent
import java.io.File
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode

/**
 * FFmpegUtils
 */
class FFmpegUtils {

    companion object {

        const val TAG = "FFmpegUtils"

        fun addWatermark(
            inputPath: String, //输入视频路径
            markPath: String, //水印路径
            width: Int, //水印宽度
            height: Int, //水印高度
            x: Int, //水印叠加位置x
            y: Int, //水印叠加位置y
            outputPath: String, //输出视频路径
            success: () -> Unit,
            error: () -> Unit
        ) {
            val startTime = System.currentTimeMillis()
            Logger.i(TAG,"addWatermark start: $startTime, $outputPath")
            if (inputPath.isBlank()) {
                error()
                reportFail("inputPath is empty", inputPath)
                return
            }
            // The output's parent folder is created before FFmpeg runs, so FFmpeg can write to
            // outputPath.
            val outputDir = File(outputPath).parent
            FileUtils.createOrExistsDir(outputDir)
            // The movie filter reads markPath as a second input, scales it to width x height and
            // overlays its top-left corner at (x, y). Audio is copied unchanged, and -y overwrites
            // an existing output.
            val medpath =
                "-i $inputPath -threads auto -vf \"movie=$markPath,scale=$width:$height[watermask]; [in] [watermask] overlay=$x:$y [out]\" -c:a copy -preset veryfast -y $outputPath"
            Logger.i(TAG,"addWatermark cmd: ${medpath}")
            FFmpegKit.executeAsync(medpath) { session ->
                val returnCode = session?.returnCode ?: ReturnCode(-1)
                Logger.i(TAG,"addWatermark returnCode: $returnCode")
                val isSuccess = returnCode.isValueSuccess
                if (isSuccess) {
                    success()
                    Logger.i(TAG,"addWatermark end: ${System.currentTimeMillis() - startTime}")
                } else {
                    error()
                    Logger.i(TAG,"addWatermark end: ${System.currentTimeMillis() - startTime}")

                    reportFail("ffmpeg exec fail: ${returnCode.value},${session.failStackTrace}", inputPath)
                }
            }
        }

        fun reportFail(message: String, inputPath: String) {
            Analytics.getInstance()
                .sendEvent(
                    WlbEvent(
                        eventName = "faildebug",
                        actionName = "ffmpeg",
                        eventPage = "share",
                        eventDetail = "addmark",
                        keyChain = "ffmpeg",
                        keyValue5 = message,
                        keyValue6 = inputPath
                    )
                )
        }
    }
}
