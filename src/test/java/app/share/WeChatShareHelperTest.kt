/*
 * Checks under Robolectric, where WeChat is not installed, that image, file and web-page shares
 * each end in the not-installed error. A share of a missing file ends in its own error instead.
 */
package app.share

import app.runtime.RuntimeContext
import com.syderia.camera.core.third.share.ShareCallBack
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
// The SDK's jar lacks the stack map frames the JVM's verifier asks for; instrumenting it writes them.
@Config(instrumentedPackages = ["com.tencent.mm.opensdk"])
class WeChatShareHelperTest {

    @Test
    fun withoutWeChatEveryShareEndsInTheNotInstalledError() {
        val app = RuntimeEnvironment.getApplication()
        RuntimeContext.application = app
        // A real file, so only the empty path in the last call counts as missing.
        val file = File(app.cacheDir, "photo.jpg").apply { writeBytes(ByteArray(16)) }
        val results = mutableListOf<String>()
        val callback = object : ShareCallBack {
            override fun onError(msg: String) { results += msg }
            override fun onSuccess() { results += "sent" }
        }

        WeChatShareHelper.shareImage(file.path, 0, callback)
        WeChatShareHelper.shareFile(file.path, 0, callback)
        WeChatShareHelper.shareWebPage(0, "https://example.com/a", null, null, null, callback)
        // The empty path gets the missing-file error rather than not-installed, so the file check
        // must come before the install check.
        WeChatShareHelper.shareImage("", 0, callback)

        val notInstalled = WeChatShareHelper.NOT_INSTALLED_MSG
        // The list is read right after the calls, so every callback must arrive synchronously and
        // in call order.
        assertEquals(listOf(notInstalled, notInstalled, notInstalled, WeChatShareHelper.FILE_NOT_EXIST_MSG), results)
    }
}
