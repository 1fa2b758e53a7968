/*
 * Shows a list of choices in a RecyclerView as option rows and section headers, reading every row
 * from filteredItems, which starts as the same list as items. Selection is looked up by optionId
 * in selectedItems, and clicks are passed to ItemClickListener with the listener rather than
 * changing the selection here.
 */
package app.chooser.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.chooser.ActionInterface
import app.chooser.OptionItem
import app.chooser.OptionItem2
import app.filter.MultiModeFilter
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R

/**
 * ```
 *  Chooser Adapter
 * ```
 *
 * @property context
 * @property items
 * @property selectedItems
 * @property listener
 * @property multiSelect
 */
class OptionItemAdapter(
    val context: Context, val items: ArrayList<*>,
    val selectedItems: ArrayList<*>,
    val listener: ActionInterface?, private val multiSelect: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    var filteredItems: ArrayList<*> = items
    /**
     * One filter instance is built with this adapter and mode 3 and returned by every getFilter
     * call.
     */
    private val itemFilter: Filter = MultiModeFilter(this@OptionItemAdapter, 3)
    private val sectionViewType = 1

    override fun getFilter(): Filter {
        return itemFilter
    }

    override fun getItemCount(): Int {
        return filteredItems.size
    }

    /**
     * Only an OptionItem2 with isDefault true is a section header (type 1); everything else is an
     * option row (type 0).
     */
    override fun getItemViewType(position: Int): Int {
        var viewType = 0
        if (filteredItems[position] is OptionItem2) {
            if ((filteredItems[position] as OptionItem2).isDefault)
                viewType = sectionViewType
        }
        return viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            val optionHolder = holder as OptionViewHolder
            val optionItem = filteredItems[optionHolder.adapterPosition] as OptionItem
            // Selected means some element of selectedItems shares this optionId, matching by id,
            // not identity; elements of both lists must be OptionItem or the cast throws.
            val selected =
                selectedItems.find { (it as OptionItem).optionId == (filteredItems[optionHolder.adapterPosition] as OptionItem).optionId } != null
            optionHolder.itemView.background = optionHolder.lazyBackground.value as android.graphics.drawable.Drawable
            optionHolder.itemView.isSelected = selected
            optionHolder.binding.let {
                // Both the radio button and the check box mirror the same selected flag, and a
                // checked row gets white title text, otherwise the theme's secondary text color.
                it.radioButton.isChecked = optionHolder.itemView.isSelected
                it.checkBox.isChecked = optionHolder.itemView.isSelected
                it.titleText.text = optionItem.title
                if (it.radioButton.isChecked) {
                    it.titleText.setTextColor(
                        AppUtils.getColor(
                            R.color.white
                        )
                    )
                } else {
                    it.titleText.setTextColor(AppUtils.getTextColorSecondary(optionHolder.context))
                }
                // Listeners are rebuilt on every bind because holders are recycled; the row uses
                // code 0 and the radio button code 1.
                val itemClickListener = ItemClickListener(
                    optionHolder,
                    listener,
                    optionItem,
                    0
                )
                optionHolder.itemView.setOnClickListener(itemClickListener)
                it.radioButton.setOnClickListener(
                    ItemClickListener(
                        optionHolder,
                        listener,
                        optionItem,
                        1
                    )
                )
            }
        } else if (getItemViewType(position) == sectionViewType) {
            // Section rows only show a title; the entry is cast to OptionItem, so an OptionItem2
            // header must also be an OptionItem.
            val meterViewHolder = holder as MeterViewHolder
            var item = filteredItems[position] as OptionItem
            meterViewHolder.binding.sectionTitle.text = item.title
        }
    }

    /**
     * Any view type other than the section type falls back to the option row layout, built with
     * the adapter's multi-select flag.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val isMulti = multiSelect
        return when (viewType) {
            0 ->
                OptionViewHolder(
                    context,
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.option_item_check_view, parent, false),
                    isMulti
                )
            sectionViewType -> MeterViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.option_item_section_view, parent, false)
            )
            else -> OptionViewHolder(
                context,
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.option_item_check_view, parent, false),
                isMulti
            )
        }
    }

}
