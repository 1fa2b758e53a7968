package adapterdelegates

import adapter.ListItem
import app.billing.HistoryDetails

data class BillHistoryItemModuleData(
    val billHistoryData: HistoryDetails
) : ListItem {
    /**
     * Prints as ModuleData; equality and hashing still use billHistoryData.
     */
    override fun toString(): String = "ModuleData(billHistoryData=$billHistoryData)"
}
