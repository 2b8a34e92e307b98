/*
 * Supplies one TemplateListFragment per category name. Each fragment gets the dialog's selected
 * template type and select and edit actions bound to that page's category, so a tap reports which
 * tab it came from.
 */
package com.syderia.camera.core.ui.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.syderia.camera.core.ui.fragment.TemplateListFragment

class TemplatePagerAdapter(
    private val categories: List<String>,
    private val dialog: TemplateListDialog,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount() = categories.size

    override fun createFragment(position: Int): Fragment {
        // A position outside the list gives an empty category string instead of throwing.
        val category = categories.getOrNull(position) ?: ""
        return TemplateListFragment.newInstance(
            selected = dialog.selectedTemplate?.type,
            category = category,
            onSelect = TemplateSelectAction(dialog, category),
            onEdit = TemplateEditAction(dialog, category)
        )
    }
}
