// Stands in for the maker's permission SDK (com.galdetix.epermission): asks Android for permissions.
package com.galdetix.epermission

import android.os.Bundle
import androidx.fragment.app.Fragment

/** A headless fragment that asks for [permissions] once, hands the answer to [onResult] and leaves. */
class PermissionRequestFragment : Fragment() {
    internal var permissions: Array<String> = emptyArray()
    internal var onResult: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (onResult == null) {
            // Recreated without its caller: nothing to answer to.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            return
        }
        @Suppress("DEPRECATION")
        requestPermissions(permissions, REQUEST_CODE)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        onResult?.invoke()
        onResult = null
    }

    private companion object {
        const val REQUEST_CODE = 0x5e
    }
}
