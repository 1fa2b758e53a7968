/*
 * Wraps one AddressInfo as a list item, and toString prints it under the name ModuleData.
 */
package adapterdelegates

import adapter.ListItem
import app.billing.AddressInfo

data class BillHistoryDetailModuleData(
    val billHistoryData: AddressInfo
) : ListItem {
    override fun toString(): String = "ModuleData(billHistoryData=$billHistoryData)"
}
