/*
 * Renders ChargingStationModuleData items as connector rows through the adapter's delegate hooks.
 * isForViewType claims positions holding that data type and records the list size. bindViewHolder
 * later reads that size to hide the divider under the last row, so binding depends on
 * isForViewType having seen the same list first. createViewHolder inflates the row layout and
 * pairs it with a SyncService from the lazy provider. bindViewHolder looks up each required child
 * view, picks a connector image from the type string and fills the text fields, throwing if any
 * view is absent.
 */
package app.service

import adapter.ItemViewDelegate
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.alert.MultiHelper
import app.core.base.LazyProvider
import connectors.ConnectorDetail
import androidx.core.content.ContextCompat
import app.storage.ViewFinder
import app.ui.util.hide
import app.ui.util.show
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView

class ConnectorTypesAdapterDelegate(context: Context) : ItemViewDelegate() {

    /**
     * Size of the list last passed to isForViewType; while it is still zero, no position can match
     * the last-row test in bindViewHolder.
     */
    private var itemCount: Int = 0
    
    /**
     * Builds a SyncService through factory kind 2, which matches the casts in createViewHolder.
     */
    private val moduleProvider = LazyProvider(ModuleFactory.CONNECTOR_MODULE)

    /**
     * Runs for each position checked, so itemCount follows the latest list; a position outside the
     * list throws from the index access.
     */
    override fun isForViewType(position: Int, items: ArrayList<*>): Boolean {
        itemCount = items.size
        return items[position] is ChargingStationModuleData
    }

    /**
     * The holder must be a ConnectorTypeHolder and the item a ChargingStationModuleData, or the
     * casts throw ClassCastException.
     */
    override fun bindViewHolder(items: ArrayList<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<*>) {
        holder as ConnectorTypeHolder
        // Read from the field set by isForViewType rather than from items.size, so both calls must
        // refer to the same list.
        val count = itemCount
        val chargingStationModuleData: ChargingStationModuleData = items[position] as ChargingStationModuleData

        val itemView = holder.itemView
        val module = holder.module
        // Each required view is looked up in turn; the id of the first missing one is reported
        var missingId = R.id.available_rl
        val llconnectors: RelativeLayout? = ViewFinder.findView(itemView, R.id.available_rl)
        if (llconnectors != null) {
            missingId = R.id.imgConnector
            val imgConnector: AppCompatImageView? = ViewFinder.findView(itemView, R.id.imgConnector)
            if (imgConnector != null) {
                missingId = R.id.lineDivider
                val lineDividerView: View? = ViewFinder.findView(itemView, R.id.lineDivider)
                if (lineDividerView != null) {
                    // MultiHelper wraps the divider; only its root is used below, to switch
                    // visibility.
                    val lineDivider = MultiHelper(lineDividerView, 8)
                    missingId = R.id.tvAvailable
                    val tvAvailable: SCMTextView? = ViewFinder.findView(itemView, R.id.tvAvailable)
                    if (tvAvailable != null) {
                        missingId = R.id.tvAvailableCount
                        val tvAvailableCount: SCMTextView? = ViewFinder.findView(itemView, R.id.tvAvailableCount)
                        if (tvAvailableCount != null) {
                            missingId = R.id.tvPhase
                            val tvPhase: SCMTextView? = ViewFinder.findView(itemView, R.id.tvPhase)
                            if (tvPhase != null) {
                                missingId = R.id.tvPower
                                val tvPower: SCMTextView? = ViewFinder.findView(itemView, R.id.tvPower)
                                if (tvPower != null) {
                                    missingId = R.id.tvPrice
                                    val tvPrice: SCMTextView? = ViewFinder.findView(itemView, R.id.tvPrice)
                                    if (tvPrice != null) {
                                        missingId = R.id.tvVoltage
                                        val tvVoltage: SCMTextView? = ViewFinder.findView(itemView, R.id.tvVoltage)
                                        if (tvVoltage != null) {
                                            // The row's root view must itself be a LinearLayout or
                                            // this cast throws.
                                            val llParkingInfo: LinearLayout = itemView as LinearLayout

                                            // Hides the divider on the final row: with 3 items,
                                            // position 2 hides it while positions 0 and 1 show it.
                                            if (position == count - 1) {
                                                hide(lineDivider.root)
                                            } else {
                                                show(lineDivider.root)
                                            }

                                            val station: ConnectorDetail = chargingStationModuleData.chargingStation
                                            // Connector names match ignoring case, so "ccs" or
                                            // "Ccs" picks the CCS image; a name outside the four
                                            // listed falls back to the generic EV icon.
                                            val isJ1772 = station.connectorType.equals("J1772", true)
                                            val connectorType = station.connectorType

                                            imgConnector.background = if (isJ1772) {
                                                ContextCompat.getDrawable(itemView.context, R.drawable.img_portable_ev_tile)
                                            } else if (connectorType.equals("CHAdeMO", true)) {
                                                ContextCompat.getDrawable(itemView.context, R.drawable.img_chademo)
                                            } else if (connectorType.equals("CCS", true)) {
                                                ContextCompat.getDrawable(itemView.context, R.drawable.img_ccs_connnector)
                                            } else if (connectorType.equals("TESLA", true)) {
                                                ContextCompat.getDrawable(itemView.context, R.drawable.img_tesla_connector)
                                            } else {
                                                ContextCompat.getDrawable(itemView.context, R.drawable.ev_icon)
                                            }

                                            // Four text fields come straight from the station: the
                                            // connector type string goes to tvPower, and the price
                                            // comes from the nested details object.
                                            tvPower.setText(connectorType)
                                            tvPhase.setText(station.phase)
                                            tvAvailable.setText(station.available)
                                            tvPrice.setText(station.details.price)
                                            // Returning here skips the error path below, which
                                            // runs only when a lookup returned null.
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name of the first missing id, so the
        // exception message names the absent view.
        val resourceName = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Inflates the row without attaching it to parent, because RecyclerView attaches holders
     * itself; the holder keeps the result of the second get call.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val moduleFirst: SyncService = moduleProvider.get() as SyncService
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        moduleFirst
        val view: View = inflater.inflate(R.layout.ev_detail_pager_fragment, parent, false)
        val moduleSecond: SyncService = moduleProvider.get() as SyncService
        return ConnectorTypeHolder(view, moduleSecond)
    }

}
