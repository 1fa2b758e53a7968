/*
 * Bundles the current bill, its context, the auto-pay list and optional display flags into one
 * list item; only the first three values must be passed, the rest have defaults.
 */
package app.billing.dashboard

import adapter.ListItem
import android.content.Context
import app.billing.PaymentSummary
import com.pelnelio.scm.module.billing.network.UtilityBillingResponse

data class BillingModuleData(
    val currentBillData: UtilityBillingResponse,
    val context: Context,
    val autoPayData:ArrayList<*>,
    val prePaidBillData: PaymentSummary? = null,
    val isCardGoingToExpire: Boolean = false,
    val isDashboard: Boolean = false,
    val showViewPdfLink: Boolean = true,
    val needToHideDue: Boolean = false,
    val billHeading: Boolean = false,
    val moduleCode: Int = 0
) : ListItem {
    /**
     * Prints seven fields under the label ModuleData; needToHideDue, billHeading and moduleCode
     * never appear in the output.
     */
    override fun toString(): String =
        "ModuleData(currentBillData=$currentBillData, showViewPdfLink=$showViewPdfLink, context=$context, " +
            "autoPayData=$autoPayData, prePaidBillData=$prePaidBillData, " +
            "isCardGoingToExpire=$isCardGoingToExpire, isDashboard=$isDashboard)"
}
