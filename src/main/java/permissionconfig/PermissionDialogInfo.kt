/*
 * Collects what a permission dialog shows. The @JvmField fields are plain public fields for Java
 * callers. The extra properties are aliases with no storage of their own that read and write those
 * fields, so setting subtitle to "x" makes warningTitle read "x".
 */
package permissionconfig

import android.graphics.drawable.Drawable
import androidx.fragment.app.DialogFragment

/**
 * Texts, images and button style of a permission dialog (retention or go-to-settings). Fields
 * left null or 0 keep the dialog's own defaults.
 */
class PermissionDialogInfo {

    @JvmField
    var title: String? = null

    @JvmField
    var warningTitle: String? = null

    @JvmField
    var warningContent: String? = null

    @JvmField
    var icon: Drawable? = null

    @JvmField
    var background: Drawable? = null

    @JvmField
    var buttonText: String? = null

    /**
     * The colour, resource, radius and text-colour values use 0 to mean "not set".
     */
    @JvmField
    var buttonTextColor: Int = 0

    @JvmField
    var buttonBackgroundRes: Int = 0

    @JvmField
    var buttonColor: Int = 0

    @JvmField
    var buttonRadius: Float = 0f

    /** The dialog these values are shown in. */
    var dialog: DialogFragment? = null

    /** Same as [warningTitle]. */
    var subtitle: String?
        get() = warningTitle
        set(value) {
            warningTitle = value
        }

    /** Same as [warningContent]. */
    var content: String?
        get() = warningContent
        set(value) {
            warningContent = value
        }

    /** Same as [background]. */
    var backgroundDrawable: Drawable?
        get() = background
        set(value) {
            background = value
        }

    /** Same as [buttonText]. */
    var positiveText: String?
        get() = buttonText
        set(value) {
            buttonText = value
        }
}
