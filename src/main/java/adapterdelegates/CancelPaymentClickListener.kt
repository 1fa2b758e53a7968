/*
 * On click, shows a cancel-scheduled-payment confirmation dialog whose continue button gets a
 * ViewModelClickListener built from the fragment, the chosen payment's futurePayId and an integer
 * flag. Position 0 uses the first list entry with flag 1, and every other position uses the second
 * entry with flag 0. All dialog texts are localized strings fetched through callBack.fragment.
 */
package adapterdelegates

import android.view.View
import app.billing2.PaymentActions
import app.billing2.ViewModelClickListener
import app.ui.util.AlertDialogHelper
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.model.GetScheduledPayment

class CancelPaymentClickListener(
    private val callBack: PaymentActions,
    private val scheduledPaymentsList: ArrayList<GetScheduledPayment>,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {

        // Any position other than 0, including negative values or values above 1, takes the else
        // branch and reads index 1. That branch needs at least two scheduled payments, or it
        // throws IndexOutOfBoundsException.
        when (position) {
            0 -> {
                // requireActivity throws IllegalStateException if the fragment is not attached at
                // click time.
                AlertDialogHelper.showAlertDialog(
                    message = null,
                    title = callBack.fragment.getLocalizedString(R.string.ML_Cancel_Scheduled_Payment),
                    activity = callBack.fragment.requireActivity(),
                    positiveButtonText = callBack.fragment.getLocalizedString(R.string.ML_Continue),
                    positiveListener = ViewModelClickListener(
                        callBack.fragment,
                        scheduledPaymentsList[0].futurePayId,
                        1
                    ),
                    negativeButtonText = callBack.fragment.getLocalizedString(R.string.ML_Common_PopUP_Close)
                )
            }
            else -> {
                // Same dialog, but it pairs the second payment's futurePayId with flag 0.
                AlertDialogHelper.showAlertDialog(
                    message = null,
                    title = callBack.fragment.getLocalizedString(R.string.ML_Cancel_Scheduled_Payment),
                    activity = callBack.fragment.requireActivity(),
                    positiveButtonText = callBack.fragment.getLocalizedString(R.string.ML_Continue),
                    positiveListener = ViewModelClickListener(
                        callBack.fragment,
                        scheduledPaymentsList[1].futurePayId,
                        0
                    ),
                    negativeButtonText = callBack.fragment.getLocalizedString(R.string.ML_Common_PopUP_Close)
                )
            }
        }

    }
}
