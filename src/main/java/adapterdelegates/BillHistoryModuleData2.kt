package adapterdelegates

import app.billing.BillHistoryRecord
import adapter.ListItem

class BillHistoryModuleData2(var billHistoryData: BillHistoryRecord?) : ListItem {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BillHistoryModuleData2) return false
    if (billHistoryData != other.billHistoryData) return false
    return true
  }

  /**
   * billHistoryData must be set before hashing or this throws, even though equals treats two null
   * values as equal.
   */
  override fun hashCode(): Int {
    return billHistoryData!!.hashCode()
  }

  override fun toString(): String {
    return "ModuleData(billHistoryData=$billHistoryData)"
  }
}
