// Pending: goes to src/test/java once TemplateData, TemplateFactory.defaultType/fromType,
// TemplateWidgetFactory, TemplateListDialog, the RecentlyUsedTemplates object and MainServiceImpl
// compile (it passed against small stand-ins of those, the VIP-page opening aside).
package com.syderia.camera.core.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.FrameLayout
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.ViewModelProvider
import app.editor.TemplateFactory
import app.json.ClickUtils
import app.json.KeyValueStore
import app.remote.EnvConfig
import app.runtime.RuntimeContext
import app.runtime.UserCenterConfig
import app.share.WeChatShareHelper
import app.watermark2.RecentlyUsedTemplates
import backend.StubServer
import com.lib.account.AccountPrefs
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateType
import com.syderia.camera.core.func.TrialProcessor
import com.syderia.camera.core.route.RouteNavigator
import com.syderia.camera.core.ui.viewmodel.FlashViewModel
import com.syderia.camera.core.ui.viewmodel.ShareViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
// The WeChat SDK's jar lacks the stack map frames the JVM's verifier asks for; instrumenting it writes them.
@Config(instrumentedPackages = ["com.tencent.mm.opensdk"])
class ShareActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var picture: File

    @Before
    fun setUp() {
        RuntimeContext.application = app
        KeyValueStore.init(app)
        RouteNavigator.init(app)
        // ClickUtils keeps the last click time across tests, while Robolectric's clock starts again.
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -500L)
        server = StubServer().start()
        // Every test gets its own stub server, which tearDown stops, and the app's backend address
        // points at it before any page opens.
        EnvConfig.setProjectEnv(server.baseUrl)
        picture = File(app.cacheDir, "photo.jpg")
        // The default photo is an all-black 400x300 JPEG in the cache dir; tests that need colours
        // overwrite this same file.
        ImageIO.write(BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", picture)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun open(shareType: Int, title: String = "WATERMARK_IMAGE", content: String = picture.path): ShareActivity {
        val params = SharePageParams().apply { this.title = title; this.content = content; this.shareType = shareType }
        val intent = Intent(app, ShareActivity::class.java).putExtra("pageParams", params)
        // setup() brings the page to resumed and visible, so layout sizes exist for the fit checks
        // made after the idle.
        val activity = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        // Past the page's fast-click window, and runs the posted preview fit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return activity
    }

    /**
     * ViewModelProvider on the same activity returns the instance the page already holds, so tests
     * read and drive the page's own state.
     */
    private fun viewModel(activity: ShareActivity) = ViewModelProvider(activity)[ShareViewModel::class.java]

    private fun waitFor(millis: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        // Polls on the real clock and idles the main looper between checks, because replies and
        // saves take real time; on timeout it returns silently and the next assertion reports.
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** A click past the page's fast-click window. */
    private fun click(activity: ShareActivity, id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.requireViewById<View>(id).performClick()
    }

    /**
     * listFiles gives null when the DCIM subfolder named by UserCenterConfig.appName does not
     * exist yet; orEmpty turns that into an empty list.
     */
    private fun gallery() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), UserCenterConfig.appName)
        .listFiles().orEmpty().toList()

    @Test
    fun anAlbumPictureOpensFittedWithTheLastUsedOrDefaultTemplate() {
        val first = open(1)
        val content = first.requireViewById<FrameLayout>(R.id.fl_content)
        val wrapper = first.requireViewById<FrameLayout>(R.id.fl_content_wrapper)
        // 400x300 is wider than the wrapper, so it fills the width.
        assertEquals(wrapper.width, content.layoutParams.width)
        // Example: a 1080-pixel-wide wrapper gives a height of 1080 * 300 / 400 = 810, and integer
        // division drops any fraction.
        assertEquals(wrapper.width * 300 / 400, content.layoutParams.height)
        assertEquals(View.VISIBLE, first.requireViewById<View>(R.id.iv_image).visibility)
        assertEquals(1, first.requireViewById<FrameLayout>(R.id.fl_template_container).childCount)
        assertEquals("常用", viewModel(first).curCategory)

        // Recording DK as recently used under 常用 makes the next page open with DK and switch its
        // category to 最新使用.
        RecentlyUsedTemplates.addRecent("常用", TemplateFactory.getRecent(TemplateType.DK))
        val second = open(1)
        assertEquals(TemplateType.DK, viewModel(second).getCurrentTemplate()?.type)
        assertEquals("最新使用", viewModel(second).curCategory)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theGateStopsANonVipUserAndAVipSavesTheWatermarkedPictureAndSharesIt() {
        // Solid red, so that the card's darkening can be measured in the saved copy.
        picture.outputStream().use {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 95, it)
        }
        val user = server.addUser("13800000000", "pw", "u").apply { ticket = "T-$passid" }
        // The ticket is built from the stub user's passid; storing it in AccountPrefs makes the
        // app's requests carry that user.
        AccountPrefs.putString(AccountPrefs.KEY_TICKET, user.ticket)
        val activity = open(1)
        activity.requireViewById<View>(R.id.ll_save).performClick()
        // peek waits without consuming the start; nextStartedActivity below then consumes it, so
        // later checks see only new starts.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        // The server answers 403: the VIP page opens and nothing is saved.
        assertNotNull(shadowOf(app).nextStartedActivity)
        assertNull(ShadowToast.getTextOfLatestToast())
        assertTrue(gallery().isEmpty())

        // Paying on the stub makes the same user a VIP, and the same button then saves.
        server.pay(user, 100, "month", "2099-01-01")
        click(activity, R.id.ll_save)
        // Waits for a toast and for the loading flag to return to false, so the save has ended
        // before the gallery is read.
        waitFor { ShadowToast.getTextOfLatestToast() != null && viewModel(activity).loadingState.value == false }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        assertTrue(gallery().single().name.startsWith("CAMERA_"))
        assertEquals(false, viewModel(activity).loadingState.value)
        // The card's background is see-through, as in the preview: just below its top edge the red
        // photo shows darkened (about 102 red), not hidden under an opaque box.
        val saved = BitmapFactory.decodeFile(gallery().single().path)
        // Scans column 20 downward for the first row whose red falls below 200, which is the
        // card's top edge; first throws if the whole column stays bright red. Four rows lower, red
        // must lie in 60..160 with green below 60.
        val cardTop = (0 until 300).first { Color.red(saved.getPixel(20, it)) < 200 }
        val inCard = saved.getPixel(20, cardTop + 4)
        assertTrue(Color.red(inCard) in 60..160 && Color.green(inCard) < 60)

        // The wait that follows looks for any toast other than the save toast, with loading back
        // to false, so the share attempt has finished.
        click(activity, R.id.ll_share)
        // No WeChat on this host: the merged picture reaches the SDK's not-installed answer.
        waitFor { ShadowToast.getTextOfLatestToast() != "保存成功" && viewModel(activity).loadingState.value == false }
        assertEquals(WeChatShareHelper.NOT_INSTALLED_MSG, ShadowToast.getTextOfLatestToast())
        assertEquals(false, viewModel(activity).loadingState.value)
    }

    /** Runs the ffmpeg program and gives what it writes to its standard output. */
    private fun ffmpeg(vararg args: String): ByteArray {
        val process = ProcessBuilder("ffmpeg", "-v", "error", *args).start()
        // readAllBytes returns once ffmpeg closes its output, and the exit code must then be 0, so
        // any ffmpeg error fails the calling test; -v error keeps ffmpeg's log down to errors.
        return process.inputStream.readAllBytes().also { assertEquals(0, process.waitFor()) }
    }

    /** The first frame of a video as 320x240 RGB bytes. */
    private fun frame(video: File) = ffmpeg("-i", video.path, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-")

    @Test
    fun aSavedVideoCarriesTheTemplateAndAnUnreadableOneFails() {
        val user = server.addUser("13800000000", "pw", "u").apply { ticket = "T-$passid" }
        AccountPrefs.putString(AccountPrefs.KEY_TICKET, user.ticket)
        server.pay(user, 100, "month", "2099-01-01")
        val video = File(app.cacheDir, "clip.mp4")
        // lavfi's colour source writes half a second of solid blue at 320x240 as the input clip.
        ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=320x240:d=0.5", video.path)
        // As a recorded video opens on a device: its size from the retriever, and a player for it.
        val source = DataSource.toDataSource(app, Uri.fromFile(video))
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240")
        // Robolectric's retriever and player decode nothing, so the 320x240 size and the player's
        // 500 ms duration are registered for this file by hand.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), ShadowMediaPlayer.MediaInfo(500, 0))
        val activity = open(0, "WATERMARK_VIDEO", video.path)
        viewModel(activity).updateTemplate(TemplateFactory.getCommon(), "常用")

        click(activity, R.id.ll_save)
        // A 30 s bound instead of the default 5 s, for the video save.
        waitFor(30000) { ShadowToast.getTextOfLatestToast() != null && viewModel(activity).loadingState.value == false }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        val saved = gallery().single()
        assertTrue(saved.name.endsWith(".mp4"))
        // The saved frame differs from the input where the mark was laid (the template's box in video pixels), and
        // only there.
        val (input, output) = frame(video) to frame(saved)
        // A pixel counts as changed when any of its R, G or B bytes differs by more than 40; "and
        // 255" turns Kotlin's signed bytes into 0..255.
        val changed = (0 until 320 * 240).filter { p -> (0..2).any { Math.abs((input[p * 3 + it].toInt() and 255) - (output[p * 3 + it].toInt() and 255)) > 40 } }
        val box = activity.requireViewById<View>(R.id.fl_template_container).run { RectF(x, y, x + width, y + height) }
        val scale = viewModel(activity).fitWidth / 320f
        // Index p maps to video x = p % 320 and y = p / 320, which scale turns into view pixels:
        // with a fitWidth of 640, index 1610 is (10, 5) and is checked at (20, 10) against the
        // container's box.
        assertTrue(changed.isNotEmpty() && changed.all { box.contains(it % 320 * scale, it / 320 * scale) })

        // An input the program can't read ends in the app's own error.
        video.writeBytes(ByteArray(16))
        click(activity, R.id.ll_save)
        waitFor(30000) { ShadowToast.getTextOfLatestToast() != "保存成功" && viewModel(activity).loadingState.value == false }
        // Sixteen zero bytes at the same path make the input unreadable; the save must end with
        // the error toast, and the gallery must still hold only the first video.
        assertEquals("生成水印失败", ShadowToast.getTextOfLatestToast())
        assertEquals(1, gallery().size)
    }

    @Test
    fun whileTheTrialRunsItsFreeTryLetsASignedInNonVipSaveAndNoLongerOnceItExpires() {
        server.homeConfig.addProperty("trialMode", true)
        server.homeConfig.addProperty("trialTime", 60)
        FlashViewModel().fetchRemoteConfig()
        // The stub's home config gets trialMode and trialTime 60; fetching the remote config loads
        // them, and the wait ends once TrialProcessor reports the restriction.
        waitFor { TrialProcessor.isTrialRestricted() }
        val user = server.addUser("13800000000", "pw", "u").apply { ticket = "T-$passid" }
        AccountPrefs.putString(AccountPrefs.KEY_TICKET, user.ticket)
        val activity = open(1)
        click(activity, R.id.ll_save)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The save shows a dialog first; after a second of looper time, its positive button is
        // pressed to take the free try.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive_button)!!.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null && viewModel(activity).loadingState.value == false }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, gallery().size)

        // Its start a minute back (the app reads the real clock): the trial is over, the server's 403
        // opens the VIP page and nothing more is saved.
        KeyValueStore.putLong("main", "key_trial_start_time", TrialProcessor.getTrialStartTime() - 60_000)
        click(activity, R.id.ll_save)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertNotNull(shadowOf(app).nextStartedActivity)
        assertEquals(1, gallery().size)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPhoneAlbumPictureTaggedAsTurnedIsShownAndSavedUprightWithTheWholeWatermark() {
        // Stored landscape, top half red; EXIF orientation 6 turns it a quarter clockwise to show it.
        val stored = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        Canvas(stored).drawRect(0f, 0f, 400f, 150f, Paint().apply { color = Color.RED })
        picture.outputStream().use { stored.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        // Only the EXIF tag is written and the pixels stay landscape, so an upright result can
        // come only from reading the tag.
        ExifInterface(picture.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "6"); saveAttributes() }
        val user = server.addUser("13800000000", "pw", "u").apply { ticket = "T-$passid" }
        AccountPrefs.putString(AccountPrefs.KEY_TICKET, user.ticket)
        server.pay(user, 100, "month", "2099-01-01")
        val activity = open(1)
        waitFor { activity.requireViewById<ImageView>(R.id.iv_image).drawable is BitmapDrawable }
        val shown = (activity.requireViewById<ImageView>(R.id.iv_image).drawable as BitmapDrawable).bitmap
        // The preview holds the turned bitmap: 300 wide by 400 high.
        assertEquals(listOf(300, 400), listOf(shown.width, shown.height))

        click(activity, R.id.ll_save)
        waitFor { gallery().isNotEmpty() }
        val saved = BitmapFactory.decodeFile(gallery().single().path)
        assertEquals(listOf(300, 400), listOf(saved.width, saved.height))
        fun isBlue(x: Int, y: Int) = saved.getPixel(x, y).let { Color.blue(it) > 200 && Color.red(it) < 60 }
        // A quarter turn clockwise moves the stored red top half to the right side, so (10, 10) is
        // blue and (290, 10) is red.
        assertTrue(isBlue(10, 10) && Color.red(saved.getPixel(290, 10)) > 200)
        // The watermark's panel over the bottom-left ends above the picture's bottom edge.
        val marked = (0 until 400).filterNot { isBlue(20, it) }
        // Rows of column 20 that are not blue belong to the panel; the last of them must lie above
        // row 399.
        assertTrue(marked.isNotEmpty() && marked.last() < 399)
    }

    @Test
    fun aVideoPlaysPausesAndEachTapTogglesTheControls() {
        val video = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(16)) }
        // The file holds only 16 zero bytes; the registered media info gives the player its 65000
        // ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), ShadowMediaPlayer.MediaInfo(65000, 0))
        val params = SharePageParams().apply { title = "WATERMARK_VIDEO"; content = video.path }
        // Opened directly instead of through open(), with no shareType set on the params.
        val activity = Robolectric.buildActivity(ShareActivity::class.java, Intent(app, ShareActivity::class.java).putExtra("pageParams", params)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // 65000 ms is 65 s, which is shown as 01:05.
        assertEquals("01:05", activity.requireViewById<TextView>(R.id.tv_video_total_time).text.toString())
        assertTrue(activity.requireViewById<View>(R.id.iv_video_play_pause).isSelected)

        val texture = activity.requireViewById<FrameLayout>(R.id.fl_video_container).getChildAt(0)
        val bar = activity.requireViewById<View>(R.id.ll_video_cover)
        fun tap() {
            val t = SystemClock.uptimeMillis()
            // A down and an up at the same point, 50 ms apart, reach the texture view as a single
            // tap.
            texture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
            texture.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        }
        tap()
        assertEquals(View.GONE, bar.visibility)
        tap()
        // Each tap flips the control bar: the first hides it and the second shows it again.
        assertEquals(View.VISIBLE, bar.visibility)
        click(activity, R.id.iv_video_play_pause)
        assertFalse(activity.requireViewById<View>(R.id.iv_video_play_pause).isSelected)
    }
}
