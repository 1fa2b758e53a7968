/*
 * Binds a filterable list of options to a RecyclerView, either as selectable rows or as section
 * headers. Each row shows a radio button or a check box depending on multiSelect, and marks itself
 * selected when its id matches an entry in selectedItems. Row clicks go through
 * DispatchClickListener to listener. Only filteredItems drives the item count, the view types and
 * binding, and searches go through itemFilter.
 */
package app.chooser

import app.chooser.OptionItem2
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.filter.MultiModeFilter
import app.ui.DispatchClickListener
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.show
import com.pelnelio.intellismart.mgvcl.R

class OptionItemAdapter(val items: ArrayList<OptionItem>, val selectedItems: ArrayList<OptionItem>, val listener: ActionInterface, val multiSelect: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Starts as the same list object as items, not a copy, so a change to one shows in the other
     * until this field is reassigned.
     */
    var filteredItems: ArrayList<OptionItem> = items
    val itemFilter = MultiModeFilter(this, 1)
    val sectionViewType = 1

    override fun getFilter(): Filter = itemFilter

    override fun getItemCount(): Int = filteredItems.size

    /**
     * An OptionItem2 with isDefault set renders as a section header (type 1). Every other row
     * is type 0.
     */
    override fun getItemViewType(i: Int): Int = if (filteredItems[i] is OptionItem2 && (filteredItems[i] as OptionItem2).isDefault) sectionViewType else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val vt = getItemViewType(i)
        if (vt == 0) {
            // Selection is matched by id, not by object identity. When selectedItems is empty, the
            // id mapping is skipped.
            val isSelected = if (selectedItems.isEmpty()) false else filteredItems[i].id in selectedItems.map { it.id }
            val viewHolder = holder as ChooserItemViewHolder
            // Background and checked state are set on every bind because recycled holders keep the
            // previous row's values.
            viewHolder.itemView.background = viewHolder.backgroundProvider.value as android.graphics.drawable.Drawable
            viewHolder.itemView.isSelected = isSelected
            viewHolder.radioButton?.isChecked = viewHolder.itemView.isSelected
            viewHolder.checkBox?.isChecked = viewHolder.itemView.isSelected
            val item = filteredItems[i]
            // A type-0 row that is not an OptionItem2 (a MeterInfo) shows as enabled.
            val optionItem = filteredItems[i] as? OptionItem2 ?: OptionItem2("", "")
            viewHolder.itemView.isEnabled = optionItem.isEnabled
            // Disabled rows are drawn at half opacity, and Android does not call the click
            // listener of a disabled view.
            viewHolder.itemView.alpha = if (optionItem.isEnabled) 1.0f else 0.5f
            if (multiSelect) {
                viewHolder.checkBox?.let { show(it) }
                // INVISIBLE, unlike GONE, keeps the unused control's space, so the row layout
                // stays the same in both modes.
                viewHolder.radioButton?.visibility = android.view.View.INVISIBLE
            } else {
                viewHolder.checkBox?.visibility = android.view.View.INVISIBLE
                viewHolder.radioButton?.let { show(it) }
            }
            viewHolder.titleView?.text = item.title
            val subTitle = item.subtitle
            if (isValidText(subTitle)) {
                viewHolder.subtitleView?.text = subTitle
                viewHolder.subtitleView?.let { show(it) }
            } else {
                viewHolder.subtitleView?.let { hide(it) }
            }
            viewHolder.itemView.setOnClickListener(DispatchClickListener(viewHolder, listener, item, 1))
        } else if (vt == 1) {
            val sVH = holder as SectionViewHolder
            val item = filteredItems[i]
            sVH.titleView?.text = item.title
        }
    }

    /**
     * Any view type other than the section type inflates the normal row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        if (i == 0) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.option_item_view, parent, false)
            return ChooserItemViewHolder(itemView)
        } else if (i == sectionViewType) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.option_item_section_view, parent, false)
            return SectionViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.option_item_view, parent, false)
            return ChooserItemViewHolder(itemView)
        }
    }
}
