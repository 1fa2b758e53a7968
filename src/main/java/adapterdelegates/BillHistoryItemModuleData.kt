/*
 * Wraps one BillHistoryRecord as a list item, and toString prints it under the name ModuleData.
 */
package adapterdelegates

import adapter.ListItem
import app.billing.BillHistoryRecord

data class BillHistoryItemModuleData(
    val billHistoryData: BillHistoryRecord
) : ListItem {
    override fun toString(): String = "ModuleData(billHistoryData=$billHistoryData)"
}
