/*
 * Shows the templates of one category in a two-column grid and scrolls to the template whose type
 * is selected. newInstance puts the selected type and category into the arguments Bundle. The two
 * callbacks are stored directly on the instance, and initViews hands them to TemplateListAdapter.
 */
package com.syderia.camera.core.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.editor.TemplateCatalog
import com.lib.base.ui.fragment.BaseFragment
import com.lib.base.util.ktx.bindView as lazyFragmentView
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData
import com.syderia.camera.core.repo.data.TemplateType

class TemplateListFragment : BaseFragment() {

    companion object {
        fun newInstance(
            selected: TemplateType?,
            category: String?,
            onSelect: (TemplateData) -> Unit,
            onEdit: (TemplateData) -> Unit
        ): TemplateListFragment {
            val args = Bundle()
            args.putSerializable("selected", selected)
            args.putString("category", category)
            val fragment = TemplateListFragment()
            fragment.arguments = args
            fragment.onSelect = onSelect
            fragment.onEdit = onEdit
            return fragment
        }
    }

    private val thumbnailList by lazyFragmentView<RecyclerView>(R.id.rv_thumbnails)
    private var selectedType: TemplateType? = null
    private var onSelect: ((TemplateData) -> Unit)? = null
    private var onEdit: ((TemplateData) -> Unit)? = null
    private var category: String = ""

    override fun getLayoutId(): Int = R.layout.layout_template_list

    override fun initViews() {
        arguments?.run {
            selectedType = getSerializable("selected") as TemplateType?
            category = getString("category", "")
        }
        getRecyclerView()?.run {
            val templates = TemplateCatalog.getTemplatesByCategory(category)
            layoutManager = GridLayoutManager(this@TemplateListFragment.context, 2)
            adapter = TemplateListAdapter(
                templates,
                selectedType,
                onSelect,
                onEdit
            )
            val selectedIndex = findSelectedPosition(templates)
            // findSelectedPosition returns −1 when nothing matches, and index 0 is already at the
            // top, so only positions from 1 upward scroll. For example, a match at index 5 calls
            // scrollToPosition(5).
            if (selectedIndex > 0) {
                scrollToPosition(selectedIndex)
            }
        }
    }

    /**
     * Returns the first index whose type equals selectedType. When selectedType is null it returns
     * −1 without scanning, so a null selection never matches.
     */
    private fun findSelectedPosition(list: List<TemplateData>): Int {
        if (selectedType != null) {
            for (index in 0 until list.size) {
                val data = list.getOrNull(index)
                if (data?.type == selectedType) {
                    return index
                }
            }
        }
        return -1
    }

    private fun getRecyclerView(): RecyclerView? = thumbnailList
}
