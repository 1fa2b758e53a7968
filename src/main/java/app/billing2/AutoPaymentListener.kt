/*
 * Handles the auto-pay screen's toggle and menu events by calling back into the owning
 * AutoPayFragment, which supplies customer details, payment methods and navigation helpers.
 * Turning the toggle on moves to the second e-bill step and finishes the current activity. The
 * Edit and Delete menu items either open enrollment or ask for confirmation before changing an
 * account's auto-payment status.
 */
package app.billing2

import android.content.Intent
import android.os.Bundle
import adapterdelegates.CheckChangeListener
import app.menu.ItemListener
import app.menu.ScmMenuItem
import app.ui.util.DialogUtils
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.view.PreLoginEBillActivity

class AutoPaymentListener(val fragment: AutoPayFragment) : CheckChangeListener,
    ItemListener {
    /**
     * Only a switch to true does anything. The customer fields are copied from the fragment at the
     * moment of the toggle, so they must already be filled in.
     */
    override fun onToggle(enable: Boolean) {
        if (enable) {
            val bundle = Bundle().apply {
                putString(
                    "EXTRA_CUSTOMER_NUMBER",
                    fragment.customerNumber
                )
                putString("EXTRA_POST_CODE", fragment.postCode)
                putString("EXTRA_CUSTOMER_TYPE", fragment.customerType)
                putString("EXTRA_DOB", fragment.dateOfBirth)
                putString("EXTRA_ABN_NUMBER", fragment.abnNumber)
            }
            // With no host activity, nothing is launched. Otherwise the current activity is
            // finished right after the start, so the new step replaces it.
            fragment.activity?.let { activity ->
                val intent =
                    Intent(activity, PreLoginEBillActivity::class.java).apply {
                        putExtra(
                            "com.pelnelio.scm.KEY_MODULE_ID",
                            "E_BILL_STEP_2"
                        )
                        putExtra("ISFROMDIRECTDEBIT", true)
                        putExtras(bundle)
                    }
                fragment.startActivity(intent)
                activity.finish()
            }
        }
    }

    override fun onItemClick(scmMenuItem: ScmMenuItem) {
        if (scmMenuItem.id == "Edit") {
            fragment.trackUserBehaviour(
                "Billing",
                "Auto Payment",
                "Click_Edit_OpenAutoPaymentEnrollmentPageStep1",
                "BIL_01_01_21"
            )
            fragment.openEnrollAutoPay()
        } else if (scmMenuItem.id == "Delete") {
            // One confirmation dialog is shown per payment method, and an empty list shows none.
            // The accountId is captured per iteration, so each dialog's confirm action updates its
            // own account.
            fragment.paymentMethods.forEach {
                val accountId=it.accountId
                DialogUtils.showAlertDialog(
                    message = fragment.getLocalizedString(R.string.ML_Billing_Recurring_Msg_CnfrmDel),fragmentActivity =  fragment.requireActivity(),
                    positiveAPI =  {fragment.setAutoPaymentStatus(accountId) },
                    negativeText = fragment.getLocalizedString(R.string.ML_EFFICIENCY_Yes),
                    neutralText = "No"
                    )
            }
        }
    }


}
