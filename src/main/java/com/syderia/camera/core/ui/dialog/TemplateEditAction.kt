/*
 * Forwards an edit tap on a template, together with its page's category, to the dialog's edit
 * callback, then dismisses the dialog.
 */
package com.syderia.camera.core.ui.dialog

import com.syderia.camera.core.repo.data.TemplateData

class TemplateEditAction(
    private val dialog: TemplateListDialog,
    private val category: String
) : (TemplateData) -> Unit {
    override fun invoke(data: TemplateData) {
        // A null callback is skipped, but the dialog is still dismissed.
        dialog.onEditClicked?.invoke(data, category)
        dialog.dismissAllowingStateLoss()
    }
}
