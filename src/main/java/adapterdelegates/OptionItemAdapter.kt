/*
 * A RecyclerView adapter that shows option rows with radio buttons and section header rows, and
 * can be searched through a MultiModeFilter. filteredItems is what the adapter counts and binds.
 * It starts as the very same list object as items. A row shows as checked when selectedItems
 * contains its item. Tapping an option row hands the holder, binding, listener and item to
 * OptionItemClickListener, while header rows get no click handler.
 */
package adapterdelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.chooser.ActionInterface
import app.chooser.OptionItem
import app.chooser.OptionItem2
import app.filter.MultiModeFilter
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.show
import com.pelnelio.intellismart.mgvcl.R

/**
 * Custom Option item Adapter to load the list to the views.
 */
class OptionItemAdapter(private val items: ArrayList<Any>,
                        private val selectedItems: ArrayList<Any>,
                        private val listener: ActionInterface?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    Filterable {
    /**
     * Declared as ArrayList<out Any> so that any ArrayList can be assigned here. Reads return Any,
     * and each entry is cast to OptionItem only when it is bound.
     */
    var filteredItems: ArrayList<out Any> = arrayListOf<Any>()

    /**
     * The full list as the options that the search filter matches against.
     */
    val data: ArrayList<OptionItem>
        get() = items as ArrayList<OptionItem>

    init {
        // This copies the reference, not the contents, so changes to items show in the displayed
        // list until filteredItems is replaced.
        this.filteredItems = items
    }

    internal val filter = MultiModeFilter(this, 2)
    private val sectionViewType = 1

    override fun getFilter(): Filter {
        return filter
    }

    override fun getItemViewType(position: Int): Int {
        // A row is a section header only when it is an OptionItem2 whose isDefault is true. Every
        // other entry, including a plain OptionItem, uses type 0.
        return when (filteredItems[position] is OptionItem2 && (filteredItems[position] as OptionItem2).isDefault) {
            true -> sectionViewType
            false -> 0
        }
    }

    /**
     * Type 0 and any unknown type both inflate option_item_view, so only sectionViewType gets the
     * header layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.option_item_view, parent, false)
                OptionViewHolder(view)
            }
            sectionViewType -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.option_item_section_view, parent, false)
                ListItemViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.option_item_view, parent, false)
                OptionViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int = filteredItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                holder as OptionViewHolder
                val item = filteredItems[position] as OptionItem
                // Selection is checked with contains, which compares by equals, so an equal but
                // separate object also counts as selected.
                val isSelected = selectedItems.contains(filteredItems[position])
                // Background and selected state are set again on every bind because holders are
                // recycled. The radio button copies itemView.isSelected.
                holder.itemView.background = holder.selectorBackground
                holder.itemView.isSelected = isSelected
                val binding = holder.binding
                binding.radioButton.isChecked = holder.itemView.isSelected
                binding.tvTitle.text = item.title
                // When isValidText rejects the subtitle, the view is hidden, so a recycled row
                // does not keep an earlier subtitle on screen.
                if (item.subtitle.isValidText()) {
                    binding.tvSubtitle.text = item.subtitle
                    binding.tvSubtitle.show()
                } else {
                    binding.tvSubtitle.hide()
                }
                holder.itemView.setOnClickListener(OptionItemClickListener(holder, binding, listener, item, 0))
            }
            sectionViewType -> {
                holder as ListItemViewHolder
                // Header rows only set their title. No selection state or listener is applied to
                // them.
                val item = filteredItems[position] as OptionItem
                holder.binding.tvTitle.text = item.title
            }
        }
    }


}
