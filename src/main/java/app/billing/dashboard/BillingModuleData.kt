package app.billing.dashboard

import adapter.ListItem
import android.content.Context
import app.billing.PaymentSummary
import com.pelnelio.scm.module.billing.network.UtilityBillingResponse

/**
 * Every field is a constructor property, so equals, hashCode and copy compare and carry context
 * along with the bill data.
 */
data class BillingModuleData(
    val currentBillData: UtilityBillingResponse,
    val showViewPdfLink: Boolean = true,
    val context: Context,
    val autoPayData:ArrayList<Any>,
    val prePaidBillData: PaymentSummary? = null,
    val isCardGoingToExpire: Boolean,
    val isDashboard: Boolean = false
) : ListItem {
    /**
     * Prints under the name ModuleData, the same prefix EmptyModuleData uses.
     */
    override fun toString(): String =
        "ModuleData(currentBillData=$currentBillData, showViewPdfLink=$showViewPdfLink, context=$context, " +
            "autoPayData=$autoPayData, prePaidBillData=$prePaidBillData, " +
            "isCardGoingToExpire=$isCardGoingToExpire, isDashboard=$isDashboard)"
}
