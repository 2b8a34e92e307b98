/*
 * Screen for editing a template. It reads TemplateData and a category from intent extras, fills a
 * list with the template's edit items, and shows the widget that TemplateWidgetFactory builds for
 * it. Edits, toggles, scale changes and save go to EditTemplateViewModel, and every emission of
 * viewModel.template refreshes both the widget and the list. initViews creates the list and widget
 * before the observer is registered and the template is pushed, so refreshContent finds them.
 * Scale buttons come last, and selecting the stored scale also pushes it to the view model.
 */
package com.syderia.camera.core.ui.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.json.ClickUtils
import app.json.SystemInfo
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.util.ktx.bindView
import com.lib.base.util.ktx.closeActivity
import com.lib.base.util.ktx.lazyViewModel
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.ContentItem
import com.syderia.camera.core.repo.data.TemplateData
import com.syderia.camera.core.ui.adapter.EditTemplateAdapter
import com.syderia.camera.core.ui.viewmodel.EditTemplateViewModel
import com.syderia.camera.core.ui.widget.template.ITemplateWidget
import com.alibaba.android.arouter.launcher.ARouter
import template.factory.TemplateWidgetFactory

class EditTemplateActivity : ImmersiveActivity(), View.OnClickListener {

    val viewModel: EditTemplateViewModel by lazyViewModel(EditTemplateViewModel::class.java)

    private val vgTitleBar: View by bindView(R.id.vg_title_bar)
    private val tvTitle: TextView by bindView(R.id.tv_title)
    private val ivBack: ImageView by bindView(R.id.iv_back)
    private val btnSave: Button by bindView(R.id.btn_save)
    private val flTemplateContainer: FrameLayout by bindView(R.id.fl_template_container)
    private val rvEditList: RecyclerView by bindView(R.id.rv_edit_list)
    private val tvSmall: TextView by bindView(R.id.tv_small_size)
    private val tvMiddle: TextView by bindView(R.id.tv_middle_size)
    private val tvBig: TextView by bindView(R.id.tv_big_size)

    var templateView: View? = null
    var adapter: EditTemplateAdapter? = null

    /**
     * Null when the extra is missing. The list is then empty, no widget is added and no scale is
     * selected.
     */
    private var templateData: TemplateData? = null
    private var category: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        autoImmersive = false
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        hideNavigationBar()
        SystemInfo.setStatusBarDarkFont(this, false)
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_edit_template)
        SystemInfo.applyStatusBarPadding(vgTitleBar)
        // Must run before initViews, because every init step reads templateData or category.
        loadIntentData()
        initViews()
    }

    private fun loadIntentData() {
        intent?.run {
            // The nullable cast gives null for a missing extra, but a value of another type throws
            // ClassCastException.
            templateData = getSerializableExtra("data") as TemplateData?
            category = getStringExtra("category") ?: ""
        }
    }

    private fun initViews() {
        tvTitle.text = "编辑模板"
        ivBack.setOnClickListener(this)
        btnSave.setOnClickListener(this)
        initEditList()
        showTemplateWidget()
        observeViewModel()
        initScaleButtons()
    }

    private fun initEditList() {
        rvEditList.layoutManager = LinearLayoutManager(this)
        val items = templateData?.buildEditItems() ?: listOf()
        // The first lambda passes an item to editItem, the second calls locateAndFill, and the
        // third passes switch status and item to toggleItem, each on the view model.
        adapter = EditTemplateAdapter(items, {
            viewModel.editItem(this, it)
        }, {
            viewModel.locateAndFill(this)
        }, { switchStatus, item ->
            viewModel.toggleItem(switchStatus, item)
        }).also {
            rvEditList.adapter = it
        }
        ContextCompat.getDrawable(this, R.drawable.shape_ebebeb_line)?.let {
            rvEditList.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL).apply {
                this.setDrawable(it)
            })
        }
    }

    private fun initScaleButtons() {
        tvSmall.setOnClickListener(this)
        tvBig.setOnClickListener(this)
        tvMiddle.setOnClickListener(this)
        templateData?.run {
            // Exact float matching. A stored scale such as 1.3f matches no branch, so no button is
            // selected and applyScale is not called.
            when (this.scale) {
                1.0f -> {
                    selectScale(0)
                }
                1.2f -> {
                    selectScale(1)
                }
                1.4f -> {
                    selectScale(2)
                }
            }
        }
    }

    private fun showTemplateWidget() {
        // Clearing first keeps at most one widget in the container.
        flTemplateContainer.removeAllViews()
        templateData?.run {
            // templateView stays null without data, and refreshContent's safe cast then skips the
            // widget.
            templateView = TemplateWidgetFactory.createWidget(this, this@EditTemplateActivity)
            flTemplateContainer.addView(
                templateView,
                FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.BOTTOM or Gravity.START)
            )
        }
    }

    override fun onClick(v: View?) {
        // Fast repeat clicks are dropped, including back and save.
        if (ClickUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.tv_small_size -> {
                selectScale(0)
            }
            R.id.tv_middle_size -> {
                selectScale(1)
            }
            R.id.tv_big_size -> {
                selectScale(2)
            }
            R.id.iv_back -> {
                closeActivity()
            }
            R.id.btn_save -> {
                // Save is requested before closing, so the view model receives it while the screen
                // still exists.
                viewModel.saveTemplate()
                closeActivity()
            }
        }
    }

    /**
     * Maps 0, 1 and 2 to scales 1.0f, 1.2f and 1.4f. Exactly one button is selected, and any other
     * index changes nothing.
     */
    private fun selectScale(which: Int) {
        when (which) {
            0 -> {
                tvSmall.isSelected = true
                tvMiddle.isSelected = false
                tvBig.isSelected = false
                viewModel.applyScale(1.0f)
            }
            1 -> {
                tvSmall.isSelected = false
                tvMiddle.isSelected = true
                tvBig.isSelected = false
                viewModel.applyScale(1.2f)
            }
            2 -> {
                tvSmall.isSelected = false
                tvMiddle.isSelected = false
                tvBig.isSelected = true
                viewModel.applyScale(1.4f)
            }
        }
    }

    private fun observeViewModel() {
        // Bound to this activity's lifecycle, and registered before the category and template are
        // pushed below.
        viewModel.template.observe(this, {
            refreshContent()
        })
        // Category is set before the template.
        viewModel.setCategoryPath(category)
        viewModel.setTemplate(templateData)
    }

    /**
     * Only a widget implementing ITemplateWidget is refreshed. The whole list is rebound each
     * time.
     */
    fun refreshContent() {
        (templateView as? ITemplateWidget)?.refresh()
        adapter?.notifyDataSetChanged()
    }
}
