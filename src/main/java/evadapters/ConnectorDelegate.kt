/*
 * Renders connector rows inside a charging station cell for a delegate-driven list. isForViewType
 * claims every position that holds a ConnectorItemData. createViewHolder inflates the connector
 * cell. bindViewHolder writes the connector's name with its level, and its count.
 */
package evadapters

import adapter.DelegateViewHolder
import adapter.ItemViewDelegate
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import evdelegates.ConnectorItemData

/**
 * Connector rows of a station cell: connector name with its level, and the port count.
 */
class ConnectorDelegate(val context: Context, val kind: Int) : ItemViewDelegate() {

    class ConnectorViewHolder(view: View) : DelegateViewHolder(view)

    override fun isForViewType(position: Int, items: ArrayList<*>): Boolean {
        /**
         * Claims a row by the type of its item alone; a position outside the list throws
         * IndexOutOfBoundsException.
         */
        return items[position] is ConnectorItemData
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Inflated with attachToParent false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.charging_station_item_connector_cell, parent, false)
        return ConnectorViewHolder(view)
    }

    /**
     * Payloads are ignored, so every bind, partial or not, rewrites both texts.
     */
    override fun bindViewHolder(items: ArrayList<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<*>) {
        val connector = (items[position] as ConnectorItemData).connector
        // Name and level are joined with one space, so "CCS2" and "Level 2" give "CCS2 Level 2"; a
        // null value appears as the text "null".
        holder.itemView.findViewById<SCMTextView>(R.id.tvConnectorName).text = "${connector.name} ${connector.level}"
        holder.itemView.findViewById<SCMTextView>(R.id.tvConnectorCount).text = connector.count
    }
}
