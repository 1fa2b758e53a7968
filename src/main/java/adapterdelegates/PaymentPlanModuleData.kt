/*
 * List item that holds a payment-plan schedule record and an installment number, both mutable and
 * starting as null and 0. equals compares both fields, so two items match only when the schedule
 * and the number are both the same, and hashCode uses the same two fields. toString prints both
 * fields for logs.
 */
package adapterdelegates

import app.billing.Contact2
import adapter.ListItem

class PaymentPlanModuleData : ListItem {
  var paymentPlanSchedule: Contact2? = null
  var installmentNumber = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PaymentPlanModuleData) return false
    if (paymentPlanSchedule != other.paymentPlanSchedule) return false
    return if (installmentNumber != other.installmentNumber) false else true
  }

  /**
   * A null paymentPlanSchedule hashes as 0. Both fields that equals compares are
   * combined with the usual 31 multiplier.
   */
  override fun hashCode(): Int {
    var result = paymentPlanSchedule?.hashCode() ?: 0
    result = 31 * result + installmentNumber.hashCode()
    return result
  }

  override fun toString(): String {
    return "ModuleData(paymentPlanSchedule=$paymentPlanSchedule, installmentNumber=$installmentNumber)"
  }

}
