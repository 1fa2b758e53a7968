package clicks

import android.view.View
import app.adapter.ModuleData2
import app.module.view.ModuleData
import app.service.ChargingStationUpdatedModuleData
import events.DrPastEventClickListener
import evlisteners.ChargingStationClickListener
import footprint.FootprintClickListener

/**
 * Row tap of the list cells, by kind: 3 a previous demand response event, 7 a footprint
 * location, 23 a charging station.
 */
class ItemClickListener(val kind: Int, val listener: Any, val item: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            3 -> (listener as DrPastEventClickListener).onPastEventClick((item as ModuleData2).data)
            7 -> (listener as FootprintClickListener).onFootprintClick((item as ModuleData).data)
            else -> (listener as ChargingStationClickListener).onStationClick((item as ChargingStationUpdatedModuleData).stationUpdate)
        }
    }
}
