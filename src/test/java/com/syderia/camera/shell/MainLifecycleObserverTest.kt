/*
 * Tests the first launch of MainActivity: a ConfirmDialog explaining the camera shows right after
 * setup. Pressing its positive button, and idling so the posted work runs, adds a
 * PermissionRequestFragment that asks for the camera permission alone.
 */
package com.syderia.camera.shell

import android.Manifest
import android.os.Looper
import android.view.View
import app.dialog.ConfirmDialog
import com.galdetix.epermission.PermissionRequestFragment
import com.syderia.camera.R
import com.syderia.camera.core.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainLifecycleObserverTest {

    @Test
    fun theFirstLaunchExplainsTheCameraThenAsksForIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ConfirmDialog && dialog.isShowing)

        dialog.findViewById<View>(R.id.tv_positive_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val ask = activity.supportFragmentManager.fragments.filterIsInstance<PermissionRequestFragment>().single()
        // The shadow activity records the last permission request; camera must be the only
        // permission in it.
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        assertTrue(ask.isAdded)
    }
}
