/*
 * Routes a click on the pre-login bill review screen to one of three actions, picked by the action
 * id given at construction. Id 0 calls the host callback's onCancel and then onFailure. Id 1
 * records a back-navigation analytics event and finishes the callback's activity. Any other id
 * shows the disclaimer dialog.
 */
package app.billing2

import android.view.View
import app.cache.sync.LabelHelper
import app.ui.util.AlertDialogViews
import com.pelnelio.intellismart.mgvcl.R

class ActionClickListener2(
    private val host: ReviewPreLoginBillDetailsFragment, private val actionId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            CANCEL -> {
                // Nothing happens when the host has no callback. The callback is cast to
                // PayBillFragment, so any other callback type throws ClassCastException.
                host.callback?.let {
                    val payBill = it as PayBillFragment
                    payBill.onCancel()
                    payBill.onFailure()
                }
            }

            GO_BACK -> {
                host.trackUserBehaviour(
                    "Billing",
                    "Pre Login",
                    "Click_Back_BackToPayBillStep2",
                    "BIL_01_01_46",
                )
                // The tracking call above runs even when there is no callback, so the event is
                // recorded without the activity closing.
                host.callback?.let {
                    (it as PayBillFragment).activity?.finish()
                }
            }

            else -> {
                AlertDialogViews.showAlertDialog(
                    LabelHelper.getResourceLabel(R.string.ML_Billing_Span_Disclaimertxt),
                    host.requireActivity(),
                    LabelHelper.getResourceLabel(R.string.ML_CONNECTME_Lbl_Terms)
                )
            }
        }
    }

    companion object {
        private const val CANCEL = 0
        private const val GO_BACK = 1
    }
}
