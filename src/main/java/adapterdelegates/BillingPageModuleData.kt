/*
 * Bundles an account's auto pay data with the fragment manager and context needed to show it; the
 * current bill and payment method are optional and default to null.
 */
package adapterdelegates

import adapter.ListItem
import android.content.Context
import androidx.fragment.app.FragmentManager
import app.billing.AccountDetail
import app.model.contact.PaymentProfile
import com.pelnelio.scm.module.billing.network.UtilityBillingResponse

data class BillingPageModuleData(
    val getAutoPayData: AccountDetail,
    val fragmentManager: FragmentManager,
    val context: Context,
    val currentBillData: UtilityBillingResponse? = null,
    val paymentMethodData: PaymentProfile? = null
) : ListItem {

    /**
     * Prints every field, including the fragment manager and context.
     */
    override fun toString(): String =
        "ModuleData(getAutoPayData=$getAutoPayData, fragmentManager=$fragmentManager, context=$context, currentBillData=$currentBillData, paymentMethodData=$paymentMethodData)"
}
