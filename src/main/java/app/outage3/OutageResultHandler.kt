/*
 * A callback object whose callbackType picks one step in a chain of outage requests. Type 0 stores
 * the outage group and then requests the planned outages. Type 1 stores the item list, hands it to
 * the child fragment for the active view and refreshes the fragment. Type 2 replaces the shared
 * outage list and then requests the zip code summary, and any other type replaces the shared
 * summary list. Every type casts p1 without a check, so a null or differently typed result makes
 * the cast throw.
 */
package app.outage3

import com.pelnelio.scm.module.outage.model.OutageData
import app.outage.OutageGroup
import app.outage.OutageItemList
import app.ui.util.AppUtils2

class OutageResultHandler(val fragment: OutageFragment, val callbackType: Int) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (callbackType) {
            0 -> {
                // The group is saved before the next request goes out, so that the type 1 callback
                // can copy it to the child fragment along with the item list.
                fragment.outageInfo.outageGroup = p1 as OutageGroup
                fragment.outageViewModel.run {
                    outageRepository.run {
                        sendRequest(
                            "https://outage-api.example/SCM_10.0_s-outage/json/PlannedOutage_EN.json",
                            "OUTAGE_PLANNED_TAG"
                        )
                    }
                }
            }

            1 -> {
                fragment.run {
                    AppUtils2.dismissProgress()
                    outageInfo.outageItemList = p1 as OutageItemList
                    // Only the child for the current view mode gets the group and the list. A null
                    // child is skipped, and the other child keeps its earlier data.
                    when(viewMode){
                        OutageViewMode.MAP_MODE -> {
                            mapFragment?.run {
                                outageGroup = outageInfo.outageGroup
                                outageItemList = outageInfo.outageItemList
                            }
                        }
                        OutageViewMode.LIST_MODE -> {
                            listFragment?.run {
                                outageGroup = outageInfo.outageGroup
                                outageItemList = outageInfo.outageItemList
                            }
                        }
                    }
                    // The views are refreshed first, and then the selected filter is applied again
                    // to the new data.
                    updateOutageViews()
                    filterOutages(selectedFilter)
                }
            }

            2 -> {
                handleResult(p1 as ArrayList<OutageData>)
            }

            else -> {
                handleResult(p1 as ArrayList<OutageData>)
            }
        }
    }

    /**
     * Types 2 and above both come here, so callbackType is checked again to tell the two paths
     * apart.
     */
    private fun handleResult(p1: ArrayList<OutageData>) {
        when (callbackType) {
            2 -> {
                OutageFragment.outageList.run {
                    // Calling clear and then addAll keeps the same shared list object and replaces
                    // only its contents.
                    clear()
                    addAll(p1)
                    fragment.outageViewModel.outageRepository.run {
                        sendRequest(
                            "https://outage-api.example/SCM_10.0_s-outage/json/GetOutageSummery_Z.json",
                            "OUTAGE_ZIPCODE_TAG"
                        )
                    }
                }
            }

            else -> {
                AppUtils2.dismissProgress()
                // The summary list is refilled before the list fragment refreshes with the current
                // filter, and nothing is refreshed if no list fragment exists.
                OutageFragment.outageSummaryList.run {
                    clear()
                    addAll(p1)
                    fragment.listFragment?.refreshList(fragment.selectedFilter)
                }
            }
        }
    }
}
