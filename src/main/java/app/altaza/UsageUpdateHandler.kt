/*
 * Receives demand response results for DemandResponseUsageFragment. Index 0 stores and renders the
 * place data; any other index refreshes the campaign list and then reloads the usage comparison.
 */
package app.altaza

import app.model2.NamedDescription
import app.model2.PlaceInfo
import app.ui.util.AppUtils2
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class UsageUpdateHandler(private val owner: DemandResponseUsageFragment, private val caseIndex: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                owner.demandResponseData = p1 as PlaceInfo
                AppUtils2.dismissProgress()
                owner.renderUsageData()
            }

            else -> {
                val list = p1 as ArrayList<*>
                AppUtils2.dismissProgress()

                val list1 = owner.filterItems
                list1.clear()
                list1.addAll(list as ArrayList<NamedDescription>)

                owner.demandResponseFilterData.items = list1

                // The first campaign becomes the default only when the list has items; an empty
                // list keeps the earlier selection, and the usage fetch below runs either way.
                if (list1.size > 0) {
                    owner.demandResponseFilterData.info = list1[0]
                    owner.selectedCampaign = list1[0]
                }

                owner.fetchActualVsExpectedUsage()
            }
        }
    }

}
