/*
 * A list delegate whose behaviour depends on viewType. Type 0 creates "you may also" cells, but
 * isForViewType never claims any position for it. Every other type claims BaseViewHolder entries
 * and shows them as simple list items. For those types, a LazyProvider builds a ClickAction-based
 * module, which each ModuleViewHolder2 keeps as a DetailItemHolder. Binding then wires that
 * module's view and label and sets a ClickDispatcher that carries the AppConfig module and the
 * bound item.
 */
package adapterdelegates

import adapter.ItemViewDelegate
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.base.LazyProvider
import app.ui.animation.ClickDispatcher
import app.ui.util.applyLabelStyle
import app.ui.util.getPrimaryColorHex
import app.ui.util.setForegroundHighlight
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView

// viewType 0 serves the "you may also" cells, any other value the simple list items.
class YouMayAlsoAdapterDelegate(
    private val module: AppConfig,
    private val viewType: Int
) : ItemViewDelegate() {

    /**
     * Only viewType 1 uses YOU_MAY_ALSO_ITEM_MODULE. Type 0 and every other value use
     * YOU_MAY_ALSO_MODULE.
     */
    private val moduleProvider = LazyProvider(
        factory = when (viewType) {
            1 -> ClickAction.YOU_MAY_ALSO_ITEM_MODULE
            else -> ClickAction.YOU_MAY_ALSO_MODULE
        }
    )

    override fun isForViewType(pos: Int, data: ArrayList<Any>) =
        when (viewType) {
            // data[pos] is still read, so an out-of-range position throws before false is
            // returned.
            0 -> {
                data[pos]
                false
            }
            else -> data[pos] is BaseViewHolder
        }

    /**
     * Any type other than 0 requires the provider's result to be a DetailItemHolder, or the cast
     * below throws ClassCastException.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                return DeviceViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.you_may_also_cell_item, parent, false
                    ),
                )
            }

            else ->
                return ModuleViewHolder2(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.simple_list_item, parent, false
                    ),
                    moduleProvider.get() as DetailItemHolder
                )
        }
    }

    override fun bindViewHolder(
        parentData: ArrayList<Any>, position: Int,
        holder: RecyclerView.ViewHolder, payloads: List<Any>
    ) {
        // Binding is forwarded to bindItem, which accepts any List rather than only an ArrayList.
        bindItem(parentData, position, holder, payloads)
    }

    fun bindItem(
        items: List<Any>, position: Int,
        holder: RecyclerView.ViewHolder, payloads: List<Any>
    ) {
        when (viewType) {
            0 -> {
                holder as DeviceViewHolder
                // No list item type is bound to these cells.
                throw ClassCastException(items[position].javaClass.name)
            }

            else -> {
                holder as ModuleViewHolder2
                val item = items[position] as BaseViewHolder
                val itemView = holder.itemView
                val itemModule = holder.module
                // The module gets the current recycled row view and label on every bind, so it
                // always points at the view it is drawing into.
                itemModule.view = itemView
                val label = itemView.findViewById<SCMTextView>(R.id.tvLabel)
                itemModule.label = label
                // Color.parseColor throws IllegalArgumentException if getPrimaryColorHex returns a
                // string it cannot parse.
                label?.setTextColor(Color.parseColor(getPrimaryColorHex()))
                itemModule.view?.setForegroundHighlight()
                // Label text and content description are cleared, not filled from the item. The
                // item reaches only the click dispatcher.
                itemModule.label?.text = null
                itemModule.view?.contentDescription = null
                itemModule.view?.setOnClickListener(ClickDispatcher(24, module, item))
                // simple_list_item must contain tvLabel. Otherwise findViewById returns null, and
                // this non-null assertion throws NullPointerException.
                itemModule.label!!.applyLabelStyle()
            }
        }
    }


}
