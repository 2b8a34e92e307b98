/*
 * Tells whether a link points inside the app by comparing its parsed URI scheme with the router's
 * scheme.
 */
package util

import android.net.Uri
import com.syderia.camera.core.route.Router

object DeeplinkChecker {

    /**
     * True when [link] uses the app's own scheme.
     */
    @JvmStatic
    fun isInnerLink(link: String?): Boolean {
        if (link.isNullOrEmpty()) {
            return false
        }
        return Uri.parse(link).scheme == Router.SCHEME
    }
}
