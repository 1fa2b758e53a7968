/*
 * A list item wrapping scheduled payments.
 */
package adapterdelegates

import adapter.ListItem
import com.pelnelio.scm.module.billing.model.GetScheduledPayment

data class ScheduledPaymentsModuleData(
    var scheduledPaymentsList: ArrayList<GetScheduledPayment>
) : ListItem {

    /**
     * Prints under the label ModuleData, not the class name.
     */
    override fun toString(): String = "ModuleData(scheduledPaymentsList=$scheduledPaymentsList)"
}
