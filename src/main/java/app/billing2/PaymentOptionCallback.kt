/*
 * Reacts to a payment option chosen in a picker for one of two fragments, with caseIndex fixing
 * which. Case 0 hands the item to EnrollAutoPayStepOneFragment and refreshes it. Any other index
 * resets the PaymentMethodStepFragment's payment state and routes by the item's code: to the
 * in-app browser, to manual payment, or to a matching direct debit entry.
 */
package app.billing2

import android.content.Intent
import app.chooser.ActionInterface
import app.chooser.OptionItem
import app.ui.BaseFragment
import com.pelnelio.scm.module.browser.view.SCMIFrameBrowserActivity

class PaymentOptionCallback(private val owner: BaseFragment, private val caseIndex: Int) : ActionInterface {
        override fun onItemSelected(item: OptionItem) {
            when (caseIndex) {
        0 -> { val f = owner as EnrollAutoPayStepOneFragment; f.selectedOption = item; f.updateViews() }
        else -> {
            // Any caseIndex other than 0 needs owner to be a PaymentMethodStepFragment, or this
            // cast throws.
            val f = owner as PaymentMethodStepFragment
            f.manualPay = false
            f.helper = null
            f.paymentInfo = null
            f.paymentType = "MANUAL"
            f.paymentType = item.code
            // Direct debit and card payments are edited in the in-app browser.
            if (f.paymentType.equals("DD", true) || f.paymentType.equals("DC", true)) {
                val i = Intent(f.requireActivity(), SCMIFrameBrowserActivity::class.java)
                i.putExtra("com.pelnelio.scm.KEY_LAUNCH_URL", "")
                i.putExtra("com.pelnelio.scm.KEY_TITLE", "Edit your payment details")
                f.launcher.launch(i)
            } else if (f.paymentType.equals("MANUAL", true)) { PaymentMethodStepFragment.showUpdateSuccess(f); f.manualPay = true; f.bindPaymentDetails() } else { PaymentMethodStepFragment.showUpdateSuccess(f); f.manualPay = false; f.helper = f.directDebits.firstOrNull { f.paymentType.equals(it.code, true) }; f.bindPaymentDetails() }
        }
            }
        }
    }
