/*
 * Walks the app from its launcher entry to the screen it settles on, inside one Robolectric test
 * with the stub server as the backend. start() owns the server's lifetime and points the app at it
 * before run() follows the chain of started activities. Each step builds one activity, drains the
 * main looper and lets agreePrivacy answer a privacy dialog, because that click may be what starts
 * the next activity. texts() and picture() only read a view tree, and they serve both the privacy
 * dialog and the final screen.
 */
package com.syderia.camera

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.remote.EnvConfig
import backend.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command (README). Robolectric is this app's host: it creates the application that the
 * manifest names; the stub server stands in for the backend. The launcher activity is launched as a
 * launcher would, following the activities that it starts. A privacy dialog on the way is printed
 * (target/start-privacy.png) and agreed to by a click on its agree button; then the visible texts
 * of the final screen (and of a dialog over it) are printed and its picture is written to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        val server = StubServer().start()
        try {
            // Set before run() so that requests made while the activities set up go to the stub;
            // the finally stops the server even when a launch throws.
            EnvConfig.setProjectEnv(server.baseUrl)
            run()
        } finally {
            server.stop()
        }
    }

    private fun run() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        // A package without a launcher activity gives null here: the loop is skipped, shown stays
        // null, and run() returns at the decor view without printing anything.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var shown: Activity? = null
        while (intent != null) {
            val name = intent.component!!.className
            val cls = try {
                Class.forName(name).asSubclass(Activity::class.java)
            } catch (e: ClassNotFoundException) {
                println("activity $name is not built yet")
                break
            }
            println("launching $name")
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            idle()
            shown = activity
            agreePrivacy(activity)
            // Read only after the privacy click, because that click may start the next activity;
            // nextStartedActivity consumes the intent, and a null ends the loop.
            intent = shadowOf(activity).nextStartedActivity
        }
        // Answers of the stub server (e.g. the home config) arrive on the main looper.
        repeat(25) { idle(); Thread.sleep(20) }
        val root = shown?.window?.decorView ?: return
        println("screen of ${shown.javaClass.name}:")
        texts(root).forEach { println("  $it") }
        // Only the most recent dialog is looked at, and only while it is still showing, so a
        // privacy dialog that was already agreed to is not printed again.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("dialog over it:")
            dialog.window?.decorView?.let { view -> texts(view).forEach { println("  $it") } }
        }
        println("picture: ${picture(root, "target/start.png")}")
    }

    /** Prints the privacy dialog that [activity] shows, if any, and presses its agree button. */
    private fun agreePrivacy(activity: Activity) {
        val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
        val dialog: Dialog = fragments.filterIsInstance<DialogFragment>().firstNotNullOfOrNull { it.dialog } ?: return
        val agree = dialog.findViewById<View>(R.id.pms_privacy_positive_btn) ?: return
        val root = dialog.window!!.decorView
        println("privacy dialog:")
        texts(root).forEach { println("  $it") }
        println("picture: ${picture(root, "target/start-privacy.png")}")
        println("pressing \"${(agree as? TextView)?.text}\"")
        agree.performClick()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun picture(root: View, path: String): String {
        // createBitmap rejects a zero side, so a view that was never measured gives a 1x1 picture
        // instead of an exception.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(path)
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return png.absolutePath
    }

    private fun texts(view: View): List<String> {
        // Walks depth-first in child order, so texts come out in layout order; a GONE or INVISIBLE
        // view hides its whole subtree, and blank texts are dropped. Example: a visible group
        // holding a TextView "A", a blank TextView and an invisible group with "B" yields ["A"].
        if (view.visibility != View.VISIBLE) return emptyList()
        if (view is TextView) return listOf(view.text.toString()).filter { it.isNotBlank() }
        if (view !is ViewGroup) return emptyList()
        return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    }
}
