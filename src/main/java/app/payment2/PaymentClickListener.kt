/*
 * Turns a click on the payment method screen into one action, chosen by the type fixed at
 * construction and run through the fragment's listener as the host activity. Types 0 and 2 both
 * start adding a new method, type 1 opens the manage screen, and any other type shows an alert.
 */
package app.payment2

import android.content.Intent
import android.view.View
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.payment_method.view.ManagePaymentMethodActivity
import com.pelnelio.scm.module.payment_method.view.PaymentMethodActivity

/**
 * Handles clicks on the buttons of the payment method screen; [type] selects the action.
 */
class PaymentClickListener(private val fragment: PaymentMethodFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Each activity branch does nothing while the fragment has no listener, and treats a
        // non-null listener as a PaymentMethodActivity. Type 3, which the fragment sets on the
        // info icon, lands in the else branch.
        when (type) {
            0 -> {
                val activity = fragment.listener
                if (activity != null) {
                    (activity as PaymentMethodActivity).launchNewMethod()
                }
            }
            1 -> {
                val activity2 = fragment.listener
                if (activity2 != null) {
                    val activity3 = activity2 as PaymentMethodActivity
                    activity3.startActivity(Intent(activity3, ManagePaymentMethodActivity::class.java))
                }
            }
            2 -> {
                val activity4 = fragment.listener
                if (activity4 != null) {
                    (activity4 as PaymentMethodActivity).launchNewMethod()
                }
            }
            else -> AppUtils.showAlertDialog(
                fragment.getLocalizedString(R.string.ML_Other_Payments),
                fragment.requireActivity()
            )
        }
    }
}
