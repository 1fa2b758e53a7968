package adapterdelegates

import adapter.ListItem
import app.billing.BillHistoryEntry
import com.pelnelio.scm.module.billing.model.PrePaidBillingSummaryData

/**
 * billHistoryData is mutable, so equality and hash follow its current value.
 */
data class PrePaidBillHistoryModuleData(
    var billHistoryData: BillHistoryEntry) : ListItem {

    /** An empty row, filled through [data]. */
    constructor() : this(BillHistoryEntry())

    /** The prepaid billing summary this row shows. */
    var data: PrePaidBillingSummaryData? = null

    override fun toString(): String = "ModuleData(billHistoryData=$billHistoryData)"
}
