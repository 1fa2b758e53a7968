/*
 * Wraps one BillHistoryData as a list item, printed under the ModuleData label.
 */
package adapterdelegates

import adapter.ListItem
import app.billing.BillHistoryData

data class BillHistoryModuleData(
    val billHistoryData: BillHistoryData) : ListItem {

    override fun toString(): String = "ModuleData(billHistoryData=$billHistoryData)"
}
