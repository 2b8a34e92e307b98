/*
 * Tests PermissionUtil.requestCamera on a plain FragmentActivity. The request adds an overlay view
 * and a PermissionRequestFragment; a denied camera result is then given to that fragment, and the
 * callback must get false while the overlay is removed.
 */
package com.syderia.camera.shell

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.galdetix.epermission.PermissionRequestFragment
import com.syderia.camera.R
import com.syderia.camera.core.permission.PermissionUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionUtilTest {

    @Test
    fun aDeniedCameraIsReportedAsDeniedAndTheOverlayGoes() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        var result: Boolean? = null
        PermissionUtil.requestCamera(activity) { result = it }
        shadowOf(Looper.getMainLooper()).idle()
        // Once the looper is idled, the request has put the overlay view into the activity.
        assertNotNull(activity.findViewById(R.id.fl_permission_add_view))

        val ask = activity.supportFragmentManager.fragments.filterIsInstance<PermissionRequestFragment>().single()
        // Hands the fragment a denied camera result directly, in place of a system dialog. The
        // call is deprecated on Fragment, hence the suppression.
        @Suppress("DEPRECATION")
        ask.onRequestPermissionsResult(0x5e, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(false, result)
        // The overlay is removed when the result arrives, whether the permission was granted or
        // not.
        assertNull(activity.findViewById(R.id.fl_permission_add_view))
    }
}
