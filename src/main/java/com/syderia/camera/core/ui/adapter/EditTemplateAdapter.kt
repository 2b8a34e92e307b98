/*
 * Shows ContentItem entries as editable rows built from item_template_element_edit. Row taps,
 * locate taps and switch toggles go back to the caller through the three constructor callbacks.
 * Holders are recycled, so every bind resets the switch, its listener, both texts and which of the
 * locate or can-modify views shows, and a row never keeps state from its previous item.
 */
package com.syderia.camera.core.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.lib.base.util.ktx.alpha
import com.lib.base.util.ktx.findChildView as getView
import com.lib.base.util.ktx.nonAlpha
import com.syderia.camera.R
import com.syderia.camera.core.repo.data.ContentItem
import com.syderia.camera.core.repo.data.EditMode

class EditTemplateAdapter(
    list: List<ContentItem>,
    val onItemClicked: (ContentItem) -> Unit,
    val onLocateClicked: (ContentItem) -> Unit,
    val onSwitchChanged: (Boolean, ContentItem) -> Unit
) : BaseQuickAdapter<ContentItem, EditTemplateAdapter.ViewHolder>(list) {

    val itemList = list

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_template_element_edit, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: ContentItem?) {
        // A null item leaves the holder untouched.
        if (null == item) return
        if (item.canOff) {
            holder.switchView.isSelected = item.isOn
            holder.switchView.alpha(true)
            // Flips only the view's selected state and passes the new value to onSwitchChanged.
            // Nothing here writes item.isOn, so the caller must store it or a rebind restores the
            // old state.
            holder.switchView.setOnClickListener(app.json.ClickListenerAdapter {
                holder.switchView.isSelected = !holder.switchView.isSelected
                onSwitchChanged(holder.switchView.isSelected, item)
            })
        } else {
            // Items that cannot be turned off always show as on, drawn through nonAlpha(0.5f).
            holder.switchView.isSelected = true
            holder.switchView.nonAlpha(0.5f)
            // A recycled row drops the toggle it had for a switchable item.
            holder.switchView.setOnClickListener(null)
        }
        holder.labelView.text = item.editLabel + "："
        holder.valueView.text = item.gainValue()
        // In LOCATE mode the locate link is wired and shown and the can-modify label is hidden.
        // Otherwise the label shows and the locate view is hidden, though its old listener stays.
        holder.locateView.visibility = if (item.editMode == EditMode.LOCATE) {
            holder.locateView.setOnClickListener {
                // Taps for which ClickUtils.isFastClick returns true are dropped.
                if (!app.json.ClickUtils.isFastClick()) {
                    onLocateClicked(item)
                }
            }
            holder.canModifyView.visibility = View.GONE
            View.VISIBLE
        } else {
            holder.canModifyView.visibility = View.VISIBLE
            View.GONE
        }
        holder.rootView.setOnClickListener {
            if (!app.json.ClickUtils.isFastClick()) {
                onItemClicked(item)
            }
        }
    }

    /**
     * Each holder looks up its six child views once, so a bind only sets data.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: View = itemView.getView(R.id.vg_item_root)
        val switchView: ImageView = itemView.getView(R.id.iv_switch)
        val labelView: TextView = itemView.getView(R.id.tv_label)
        val valueView: TextView = itemView.getView(R.id.tv_value)
        val locateView: TextView = itemView.getView(R.id.tv_locate)
        val canModifyView: TextView = itemView.getView(R.id.tv_can_modify)
    }
}
