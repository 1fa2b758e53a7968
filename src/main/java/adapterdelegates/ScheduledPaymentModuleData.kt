/*
 * Wraps one GetScheduledPayment as a list item. toString prints it as ModuleData with its
 * scheduledPaymentData field.
 */
package adapterdelegates

import adapter.ListItem
import com.pelnelio.scm.module.billing.model.GetScheduledPayment

data class ScheduledPaymentModuleData(
    val scheduledPaymentData: GetScheduledPayment
) : ListItem {
    override fun toString(): String = "ModuleData(scheduledPaymentData=$scheduledPaymentData)"
}
