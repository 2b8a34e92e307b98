/*
 * Runs the app from FlashActivity's privacy consent into MainActivity's home screen, with
 * StubServer answering its requests. It checks capture, mode switching, album picking, choosing
 * and editing a template, the remote home config, and recreation. Each test calls openHome first.
 * tap and idle advance the main looper, while awaitUntil also waits real time for background
 * threads. Photos come from drawing one frame through the camera view's renderer with a proxy
 * GL10. Pages started through the application are taken with awaitStarted, and shareParams reads
 * the share page's parcelled parameters.
 */
package com.syderia.camera.core.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.editor.TemplateCatalog
import app.editor.TemplateFactory
import app.json.ClickUtils
import app.json.KeyValueStore
import app.remote.EnvConfig
import backend.StubServer
import com.ff.tool.camera.FFCameraView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.ContentItem
import com.syderia.camera.core.repo.data.EditMode
import com.syderia.camera.core.repo.data.WeatherContentItem
import com.syderia.camera.core.ui.activity.EditTemplateActivity
import com.syderia.camera.core.ui.activity.FlashActivity
import com.syderia.camera.core.ui.activity.MainActivity
import com.syderia.camera.core.ui.activity.ShareActivity
import com.syderia.camera.core.ui.activity.SharePageParams
import com.syderia.camera.core.ui.dialog.TemplateListDialog
import com.syderia.camera.core.ui.viewmodel.FlashViewModel
import loading.PendingTask
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import renderer.CameraGLRenderer
import template.factory.TemplateWidgetFactory
import java.io.ByteArrayInputStream
import java.io.File
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.time.Duration
import javax.microedition.khronos.opengles.GL10

/** The home screen, hosted by MainActivity after the privacy consent, as the app starts. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var activity: MainActivity
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun setUp() {
        // EnvConfig points the app at the server started here before any page makes a request.
        server = StubServer().start()
        EnvConfig.setProjectEnv(server.baseUrl)
        // ClickUtils keeps the last click time across tests, while Robolectric's clock starts again.
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(ClickUtils, -500L)
        // Granted up front, so camera and storage checks pass without a permission request.
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    @After
    fun tearDown() = server.stop()

    /** Agrees to the privacy dialog of the start page and opens the page it starts. */
    private fun openHome() {
        val flash = Robolectric.buildActivity(FlashActivity::class.java).setup().get()
        // single() fails unless the start page shows exactly one dialog fragment, the privacy
        // dialog.
        flash.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog!!
            .findViewById<View>(R.id.pms_privacy_positive_btn)!!.performClick()
        idle()
        // MainActivity is built from the intent FlashActivity started after consent, so it opens
        // with what the start page passed it.
        controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(flash).nextStartedActivity).setup()
        activity = controller.get()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    private fun <T : View> view(id: Int): T = activity.requireViewById(id)

    private fun tap(id: Int) {
        idle()
        view<View>(id).performClick()
        idle()
    }

    /**
     * Read again on every access, so it always reflects the template currently shown.
     */
    private val widget get() = view<FrameLayout>(R.id.fl_template_container).getChildAt(0)

    /** Lets background work and its answers on the main thread run until [done] (at most 5 s). */
    private fun awaitUntil(done: () -> Boolean) {
        // 5_000_000_000 ns is the five-second limit.
        val deadline = System.nanoTime() + 5_000_000_000
        while (!done() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Sleeping gives background threads real time to post their answers for the next idle.
            Thread.sleep(20)
        }
        // Fails the test if the condition still does not hold at the deadline.
        assertTrue(done())
    }

    /** The next page started through the application (the share page and the editor start so). */
    private fun awaitStarted(): Intent {
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so the first one found is kept
        // instead of polling again.
        awaitUntil { started = started ?: shadowOf(app).nextStartedActivity; started != null }
        return started!!
    }

    private fun shareParams(intent: Intent): SharePageParams {
        assertEquals(ShareActivity::class.java.name, intent.component!!.className)
        // The share page's arguments travel as a Parcelable extra named pageParams.
        return intent.getParcelableExtra("pageParams")!!
    }

    @Test
    fun opensWithTheCameraViewTheButtonsAndTheTemplateAndSwitchesModes() {
        openHome()
        assertTrue(view<FrameLayout>(R.id.fl_camera_container).getChildAt(0) is FFCameraView)
        for (id in listOf(R.id.iv_capture, R.id.iv_camera_flash, R.id.iv_camera_revert, R.id.iv_photo_dir, R.id.iv_water_mark_choose, R.id.iv_water_mark_edit, R.id.iv_mine)) {
            assertEquals(View.VISIBLE, view<View>(id).visibility)
        }
        // No template was used before: the common one is shown.
        assertEquals(TemplateWidgetFactory.createWidget(TemplateFactory.getCommon(), activity).javaClass, widget.javaClass)
        assertTrue(view<TextView>(R.id.tv_pic_water_mark).isSelected)

        // Reads the resource the capture button's drawable was created from, which changes with
        // the mode.
        val capture = { shadowOf(view<ImageView>(R.id.iv_capture).drawable).createdFromResId }
        tap(R.id.tv_video)
        assertEquals(R.drawable.ic_record_video_prepare, capture())
        // The template container stays visible in video mode.
        assertEquals(View.VISIBLE, view<View>(R.id.fl_template_container).visibility)
        tap(R.id.tv_pic)
        // A plain photo carries no watermark.
        assertEquals(R.drawable.camera_ic_photograph, capture())
        assertEquals(View.GONE, view<View>(R.id.fl_template_container).visibility)
        assertFalse(view<TextView>(R.id.tv_video).isSelected)
        tap(R.id.tv_pic_water_mark)
        assertEquals(View.VISIBLE, view<View>(R.id.fl_template_container).visibility)
        assertTrue(view<TextView>(R.id.tv_pic_water_mark).isSelected)
    }

    /** GL draws nothing here: the renderer gets a GL10 whose frame read fills the buffer. */
    private val gl = Proxy.newProxyInstance(GL10::class.java.classLoader, arrayOf(GL10::class.java)) { _, method, args ->
        if (method.name == "glReadPixels") {
            val pixels = args[6] as ByteBuffer
            // Writing -1 sets every byte of the read buffer to 0xFF, so the frame reads back as
            // opaque white.
            while (pixels.hasRemaining()) pixels.put(-1)
            // Rewinding leaves the buffer at its start, ready for the renderer to read the pixels.
            pixels.rewind()
        }
        // Every other GL call does nothing.
        null
    } as GL10

    /** Draws one frame through the camera view's renderer, as its GL thread would. */
    private fun drawFrame(gl: GL10? = this.gl) {
        val cameraView = view<FrameLayout>(R.id.fl_camera_container).getChildAt(0) as FFCameraView
        // renderer is private in FFCameraView, so reflection takes it.
        val renderer = FFCameraView::class.java.getDeclaredField("renderer").apply { isAccessible = true }.get(cameraView) as CameraGLRenderer
        renderer.onSurfaceCreated(gl, null)
        // A 40 by 80 surface keeps the frame that is read small.
        renderer.onSurfaceChanged(gl, 40, 80)
        renderer.onDrawFrame(gl)
    }

    @Test
    fun aWatermarkPhotoIsSavedAndOpensTheSharePage() {
        openHome()
        tap(R.id.iv_capture)
        // The latest dialog after the tap is the waiting spinner, which must stay up until the
        // photo is saved or fails.
        val spinner = ShadowDialog.getLatestDialog()
        assertTrue(spinner is PendingTask && spinner.isShowing)
        drawFrame()

        val params = shareParams(awaitStarted())
        assertEquals("WATERMARK_IMAGE", params.title)
        // shareType 0 marks a captured photo; the album case below gets 1.
        assertEquals(0, params.shareType)
        // The saved image goes into the glrecorder folder of the cache and must not be empty.
        assertEquals(File(app.cacheDir, "glrecorder"), File(params.content).parentFile)
        assertTrue(File(params.content).length() > 0)
        idle()
        assertFalse(spinner.isShowing)
    }

    @Test
    fun aFrameThatCannotBeReadTakesTheSpinnerAwayAndOpensNothing() {
        openHome()
        tap(R.id.iv_capture)
        val spinner = ShadowDialog.getLatestDialog()
        assertTrue(spinner is PendingTask)
        // With a null GL the frame cannot be read. The spinner must still be dismissed and no page
        // opened.
        drawFrame(gl = null)
        idle()

        assertFalse(spinner.isShowing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aPickedImageOpensTheSharePageAsAnAlbumShare() {
        openHome()
        tap(R.id.tv_photo_dir)
        // The album pick is started for a result on the activity itself, not through the
        // application.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)

        // The gallery answers with a content address; the page gets a copy in the cache.
        val picked = Uri.parse("content://gallery.provider/images/42")
        shadowOf(app.contentResolver).registerInputStream(picked, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        // The result carries the registered content Uri, so the page has to copy exactly those
        // three bytes.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setDataAndType(picked, "image/jpeg"))

        val params = shareParams(awaitStarted())
        assertEquals("WATERMARK_IMAGE", params.title)
        assertArrayEquals(byteArrayOf(1, 2, 3), File(params.content).readBytes())
        assertEquals(1, params.shareType)
    }

    @Test
    fun aTemplateChosenAndEditedFromTheHomeScreenIsShownThere() {
        openHome()
        val before = widget.javaClass
        tap(R.id.tv_water_mark_choose)
        // The home screen's category is not one of the list's: the list opens on its first tab.
        val category = TemplateCatalog.categories[0]
        // Takes the first template whose widget differs from the one shown and that has a free
        // text field, so both the switch and the edit are visible on the home screen.
        val position = category.templates.indexOfFirst { t ->
            TemplateWidgetFactory.createWidget(t, activity).javaClass != before && t.buildEditItems().any(::isText)
        }
        val dialog = activity.supportFragmentManager.findFragmentByTag("TemplateListDialog") as TemplateListDialog
        // "f0" is the page of the first tab.
        val grid = dialog.childFragmentManager.findFragmentByTag("f0")!!.requireView().requireViewById<RecyclerView>(R.id.rv_thumbnails)
        // findViewHolderForAdapterPosition is null when that position is not laid out, and !!
        // turns that into a failure.
        grid.findViewHolderForAdapterPosition(position)!!.itemView.requireViewById<View>(R.id.vg_thumbnail_root).performClick()
        idle()
        assertNotEquals(before, widget.javaClass)

        tap(R.id.tv_water_mark_edit)
        // The editor is started through the application, so awaitStarted finds its intent.
        val open = awaitStarted()
        assertEquals(EditTemplateActivity::class.java.name, open.component!!.className)
        val editor = Robolectric.buildActivity(EditTemplateActivity::class.java, open).setup().get()
        idle()
        // Edits the first free text field of the template the editor holds, the same kind of field
        // the choice above required.
        val field = editor.viewModel.getCurrentTemplate()!!.buildEditItems().first(::isText)
        // As the text dialog's answer does.
        field.updateValue("一号楼巡检")
        // Saving must carry the edit back to the widget on the home screen.
        editor.requireViewById<View>(R.id.btn_save).performClick()
        idle()

        // A field shows as its label and value, e.g. "备注：一号楼巡检".
        assertTrue(texts(widget).any { it.endsWith("：一号楼巡检") })
    }

    /** A free text field (the weather is typed too, but it stays in the shared cache). */
    private fun isText(item: ContentItem) = item.editMode == EditMode.INPUT && item !is WeatherContentItem

    /**
     * Collects the text of every TextView under a view, depth first, so each field's label and
     * value are searched.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun anUpdatedHomeConfigWithABannerShowsTheInviteIcon() {
        openHome()
        // The config fetched on consent has no banner.
        awaitUntil { KeyValueStore.getLong("home", "key_fetch_remote_config_time", 0L) > 0 }
        val invite = view<ImageView>(R.id.iv_invite)
        assertEquals(View.GONE, invite.visibility)

        val image = File(app.cacheDir, "banner.png")
        // A real PNG file gives the banner loader an image it can decode from a local path.
        image.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        server.homeConfig.add("banners", JsonArray().apply { add(JsonObject().apply { addProperty("image", image.path) }) })
        // A fresh FlashViewModel fetches the changed config, as the start page does.
        FlashViewModel().fetchRemoteConfig()
        // The image is loaded in the background, then the icon breathes.
        awaitUntil { invite.animation != null }

        assertEquals(View.VISIBLE, invite.visibility)
        // A BitmapDrawable shows the banner image itself became the icon.
        assertTrue(invite.drawable is BitmapDrawable)
    }

    @Test
    fun aRecreatedMainPageShowsOneHomeScreen() {
        openHome()
        // recreate() destroys and rebuilds the activity with its saved fragments. The checks catch
        // a second HomeFragment added on top of the restored one.
        activity = controller.recreate().get()
        idle()
        assertEquals(1, activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().size)
        assertEquals(1, view<FrameLayout>(R.id.fl_container).childCount)
    }
}
