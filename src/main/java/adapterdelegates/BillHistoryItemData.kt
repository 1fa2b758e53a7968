/*
 * Wraps one BillingData as a list item, and toString prints it as ModuleData.
 */
package adapterdelegates

import adapter.ListItem
import app.billing.BillingData

data class BillHistoryItemData(
    val billHistoryData: BillingData
) : ListItem {
    override fun toString(): String = "ModuleData(billHistoryData=$billHistoryData)"
}
