package adapterdelegates

import adapter.ListItem
import app.billing.BillHistoryEntry

/**
 * billHistoryData is mutable, so equality and hash follow its current value.
 */
data class PrePaidBillHistoryModuleData(
    var billHistoryData: BillHistoryEntry) : ListItem {

    override fun toString(): String = "ModuleData(billHistoryData=$billHistoryData)"
}
