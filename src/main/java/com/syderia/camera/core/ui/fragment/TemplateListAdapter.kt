/*
 * Binds template thumbnails to grid items and routes taps by comparing each item's type with
 * selectedType, which is fixed at construction. The matching item shows its mask, and a tap on it
 * calls onEdit. A tap on any other item calls onSelect, then requests location permission and
 * starts a location request when it is granted. The adapter never changes selectedType itself.
 */
package com.syderia.camera.core.ui.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.json.ClickUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.lib.base.util.ktx.findChildView
import com.syderia.camera.R
import com.syderia.camera.core.func.Location
import com.syderia.camera.core.permission.PermissionUtil
import com.syderia.camera.core.repo.data.TemplateData
import com.syderia.camera.core.repo.data.TemplateType
import app.runtime.RuntimeContext

class TemplateListAdapter(
    private val list: List<TemplateData>,
    private val selectedType: TemplateType?,
    private val onSelect: ((TemplateData) -> Unit)?,
    private val onEdit: ((TemplateData) -> Unit)?
) : BaseQuickAdapter<TemplateData, TemplateListAdapter.ViewHolder>(list) {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_template_thumbnail, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: TemplateData?) {
        if (item == null) return
        holder.nameText.text = item.name
        // The comparison is by type, so every item sharing the selected type shows the mask.
        holder.mask.visibility = if (selectedType == item.type) View.VISIBLE else View.GONE
        holder.thumbnail.setImageResource(item.thumbnailResId)
        // The listener is set on every bind because holders are recycled, and it must capture the
        // item now at this position.
        holder.root.setOnClickListener { view -> handleItemClick(item, view) }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root = itemView.findChildView<View>(R.id.vg_thumbnail_root)
        val thumbnail: ImageView = itemView.findChildView(R.id.iv_thumbnail)
        val nameText: TextView = itemView.findChildView(R.id.tv_name)
        val mask: View = itemView.findChildView(R.id.vg_mask)
    }

    private fun handleItemClick(item: TemplateData, view: View) {
        if (ClickUtils.isFastClick()) {
            return
        }
        if (selectedType == item.type) {
            onEdit?.invoke(item)
        } else {
            onSelect?.invoke(item)
            // Location work starts only if the permission callback reports pass; a denial still
            // leaves the selection already made through onSelect.
            PermissionUtil.requestLocation { pass ->
                if (pass) {
                    Location.getInstance().requestLocation(RuntimeContext.context, true, false, null, null)
                }
            }
        }
    }
}
