/*
 * Declares a list delegate for green_button_item_cell whose isForViewType returns false for every
 * position. createViewHolder inflates the layout and fetches a module from moduleProvider, but
 * builds the holder from the view alone. The formatter argument is not stored.
 */
package app.switchaccount.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.ItemViewDelegate
import adapter.ListItem
import androidx.recyclerview.widget.RecyclerView
import app.billing5.BillingFormatter
import app.core.base.LazyProvider
import app.params.CommonUtils
import com.pelnelio.intellismart.mgvcl.R

class GreenButtonRetailItemDelegate(
    formatter: BillingFormatter?
) : ItemViewDelegate() {

    private val moduleProvider: LazyProvider<GreenButtonRetailModule> =
        LazyProvider(ModuleFactory.greenButtonFactory())

    override fun isForViewType(position: Int, items: ArrayList<*>): Boolean {
        // Indexing still throws for an out-of-range position before false is returned.
        items[position]
        // No item in the list is handled by this delegate
        return false
    }

    override fun createViewHolder(parent: ViewGroup): GreenButtonRetailViewHolder {
        val module: GreenButtonRetailModule = moduleProvider.get()!!
        val layout: Int = R.layout.green_button_item_cell
        val inflatedView = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        moduleProvider.get()!!
        return GreenButtonRetailViewHolder(inflatedView)
    }

    override fun bindViewHolder(
        items: ArrayList<*>,
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        payloads: List<*>
    ) {
        viewHolder as GreenButtonRetailViewHolder
        val item = items[position] as Any
        CommonUtils.failCast(item)
        throw NullPointerException()
    }
}
