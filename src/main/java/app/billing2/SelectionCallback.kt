/*
 * Handles a result for the scheduled payments screen. Kind 0 receives the loaded payment list, and
 * any other kind receives an error message shown in an alert. Both paths dismiss the progress
 * indicator first.
 */
package app.billing2

import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import com.google.android.material.datepicker.q_2
import com.pelnelio.scm.module.billing.model.GetScheduledPayment

class SelectionCallback(
    val owner: ScheduledPaymentsFragment,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val list = value as ArrayList<GetScheduledPayment>
                AppUtils2.dismissProgress()
                // The list is stored before populateAdapter is called, so the adapter is built
                // from the new data.
                owner.scheduledPayments = list
                owner.populateAdapter()
            }
            else -> {
                val error = value as String
                AppUtils2.dismissProgress()
                val defaultConfig = AlertDialogViews.DEFAULT_CONFIG
                val activity = owner.requireActivity()
                defaultConfig.showAlertDialog(error, activity, positiveClickListener = q_2(owner, 11))
            }
        }
    }
}
