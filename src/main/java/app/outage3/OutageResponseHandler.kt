package app.outage3

import app.outage.ItemList
import app.outage.OutageItemList
import app.outage.OutageSummary
import app.ui.util.AppUtils2

/**
 * kind picks the response: 0 current outages, 1 planned outages, 2 county summaries, 3 zip code
 * summaries. 0 and 2 store their result and request the next file; 1 and 3 are the last steps,
 * hide the progress and refresh the child screen.
 */
class OutageResponseHandler(val fragment: OutageFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                fragment.outageState.entries = result as ItemList
                fragment.loadByTag("OUTAGE_PLANNED_TAG")
            }
            1 -> {
                fragment.outageState.list = result as OutageItemList
                AppUtils2.dismissProgress()
                fragment.mapFragment?.let { map ->
                    map.currentOutages = fragment.outageState.entries
                    map.plannedOutages = fragment.outageState.list
                    map.selectTab(map.selectedTab, true)
                }
            }
            2 -> {
                OutageFragment.currentOutages.clear()
                OutageFragment.currentOutages.addAll(result as ArrayList<OutageSummary>)
                fragment.loadByTag("OUTAGE_ZIPCODE_TAG")
            }
            else -> {
                OutageFragment.plannedOutages.clear()
                OutageFragment.plannedOutages.addAll(result as ArrayList<OutageSummary>)
                AppUtils2.dismissProgress()
                fragment.listFragment?.selectTab(
                    if (fragment.isCurrentTab) ScheduleType.CURRENT else ScheduleType.PLANNED
                )
            }
        }
    }
}
