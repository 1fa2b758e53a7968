package outageutil

import com.pelnelio.intellismart.mgvcl.R

/**
 * Outage map helpers: the marker icon of a single outage by its service type (1 power, 2 water,
 * 3 gas); any other type gets the power marker.
 */
object OutageUtility {
    @JvmStatic
    fun getOutageOTMResource(serviceTypeId: Int): Int = when (serviceTypeId) {
        2 -> R.drawable.outage_water_marker
        3 -> R.drawable.outage_gas_marker
        else -> R.drawable.outage_power_marker
    }
}
