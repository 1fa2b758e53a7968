/*
 * Wraps one KeyValueInfo as a list item, and toString prints it under the name ModuleData.
 */
package adapterdelegates

import adapter.ListItem
import app.billing.KeyValueInfo

data class BillHistoryModuleData3(
    val billHistoryData: KeyValueInfo
) : ListItem {
    override fun toString(): String = "ModuleData(billHistoryData=$billHistoryData)"
}
