/*
 * Bottom-sheet dialog that shows templates in one tab per catalog category. The static show()
 * stores the current template, the starting category and two callbacks before the dialog is shown.
 * onCreateView then inflates the layout, and initView wires a pager adapter and tab mediator. Each
 * page's fragment gets select and edit actions that call this dialog's onSelect or onEditClicked
 * and then dismiss it. The selection and callbacks are held only in plain fields, not in arguments
 * or saved state.
 */
package com.syderia.camera.core.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import androidx.viewpager2.widget.ViewPager2
import app.editor.TemplateCatalog
import app.json.ScreenUtils
import app.runtime.RuntimeContext
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.TemplateData
import template.TemplateCategory

class TemplateListDialog : DialogFragment() {
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager2? = null
    /**
     * The pager adapter reads this when it creates each page, to pass the current template's type.
     */
    internal var selectedTemplate: TemplateData? = null
    private var selectedCategory: String? = null
    internal var onSelect: ((TemplateData, String) -> Unit)? = null
    internal var onEditClicked: ((TemplateData, String) -> Unit)? = null
    /**
     * Read once when the dialog is constructed; tab order and page positions follow this list's
     * order.
     */
    private val tabs: ArrayList<TemplateCategory> = TemplateCatalog.categories

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 设置窗口样式
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.dialog_anim_bottom)
            setBackgroundDrawable(
                ContextCompat.getDrawable(
                    RuntimeContext.context,
                    R.drawable.shape_white_bg_top_r19
                )
            )
        }

        // 创建视图
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_template_list, null, false)
        
        // 初始化视图组件
        tabLayout = view.findViewById(R.id.tl_category)
        viewPager = view.findViewById(R.id.vp_templates)
        
        // 设置对话框属性
        isCancelable = true
        
        // 初始化视图内容
        initView()
        
        return view
    }

    /**
     * Sets the window to full screen width and 450 dp tall each time the dialog starts.
     */
    override fun onStart() {
        super.onStart()
        // 设置对话框大小
        dialog?.window?.setLayout(
            ScreenUtils.getScreenWidth(),
            ScreenUtils.dp2px(450)
        )
    }

    private fun initView() {
        // If either view lookup failed, this returns without wiring anything, leaving an empty
        // dialog.
        val tl = tabLayout ?: return
        val vp = viewPager ?: return
        val cats = tabs.map { it.category }
        // Picks the starting tab from selectedCategory's position among the names. It falls back
        // to 0 when the category is null, empty, or not found (indexOf gives -1), so a category
        // missing from the catalog opens the first tab.
        val startIndex = (this@TemplateListDialog.selectedCategory?.takeIf { it.isNotEmpty() }?.let { cats.indexOf(it) } ?: 0).let { idx ->
            if (idx < 0 || idx >= tabs.size) 0 else idx
        }
        // Pages are created with childFragmentManager and this dialog's lifecycle, so the page
        // fragments belong to the dialog.
        vp.adapter = TemplatePagerAdapter(cats, this@TemplateListDialog, childFragmentManager, lifecycle)
        // Each tab's label is the category name at the same position as its page.
        TabLayoutMediator(tl, vp) { tab, position -> tab.text = cats.getOrNull(position) ?: "" }.attach()
        // Jumps to the starting tab without animation, after the adapter and mediator are
        // attached.
        vp.setCurrentItem(startIndex, false)
    }

    /**
     * Any exception thrown while dismissing is swallowed, so a select or edit tap cannot crash on
     * dismissal.
     */
    override fun dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (_: Throwable) {
        }
    }

    companion object {
        /**
         * The fields are set before show() so they are in place when the views and pages are
         * built.
         */
        fun show(activity: FragmentActivity, currentTemplate: TemplateData?, category: String?, onSelect: (TemplateData, String) -> Unit, onEditClicked: (TemplateData, String) -> Unit): TemplateListDialog {
            val dialog = TemplateListDialog()
            dialog.selectedTemplate = currentTemplate
            dialog.selectedCategory = category
            dialog.onSelect = onSelect
            dialog.onEditClicked = onEditClicked
            dialog.show(activity.supportFragmentManager, "TemplateListDialog")
            return dialog
        }
    }
}
