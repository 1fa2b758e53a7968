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
   * A null billHistoryData hashes to 0, consistent with equals treating two null
   * values as equal.
   */
  override fun hashCode(): Int {
    return billHistoryData?.hashCode() ?: 0
  }

  override fun toString(): String {
    return "ModuleData(billHistoryData=$billHistoryData)"
  }
}
