/*
 * A list item that carries the current bill response, a FragmentManager and an optional prepaid
 * PaymentSummary.
 */
package adapterdelegates

import adapter.ListItem
import androidx.fragment.app.FragmentManager
import app.billing.PaymentSummary
import com.pelnelio.scm.module.billing.network.UtilityBillingResponse

data class BillModuleData(
    var currentBillData: UtilityBillingResponse,
    var fragmentManager: FragmentManager,
    var prePaidBillData: PaymentSummary?
) : ListItem {

    /**
     * Prints under the label ModuleData, not the class name BillModuleData.
     */
    override fun toString(): String =
        "ModuleData(currentBillData=$currentBillData, fragmentManager=$fragmentManager, prePaidBillData=$prePaidBillData)"
}
