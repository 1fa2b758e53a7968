/*
 * Handles taps from the payment fragment's buttons and alert dialogs, with the constructor's
 * action choosing the response. Action 0 logs the close and goes back. Action 2 sets the selected
 * method as default for the current service address, and action 3 stamps the selection's gateway
 * fields with the default address's user ID before submitting the update. Action 1 and every other
 * value refresh the list.
 */
package app.payment2

import app.ui.util.capitalize
import app.ui.util.SessionManager

class PaymentClickListener2(val fragment: ManagePaymentMethodFragment, val action: Int) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View) {
        when (action) {
            0 -> {
                fragment.trackUserBehaviour(
                    "Account", "Payment Information",
                    "Click_CloseButton_OpenPaymentInformationPage", "ACC_01_04_54", "")
                fragment.activity?.onBackPressed()
            }
            1 -> fragment.refreshPaymentMethods()
            2 -> {
                fragment.hideKeyboard()
                // If there is no current service address, only the keyboard is hidden.
                val serviceAddress = SessionManager.getCurrentServiceAddress()
                serviceAddress?.let {
                    fragment.paymentViewmodel.setDefaultPaymentMethod(
                        it.userID,
                        it.accountNumber,
                        fragment.selectedPaymentMethod!!
                    )
                }
            }
            3 -> {
                // An empty string is used when there is no default address, and both gateway
                // fields get the same value.
                val userId = SessionManager.getDefaultServiceAddress()?.userID ?: ""
                fragment.selectedPaymentMethod?.gatewayReference = userId
                fragment.selectedPaymentMethod?.gatewayStatus = userId
                fragment.hideKeyboard()
                fragment.paymentViewmodel.updatePaymentMethod(fragment.selectedPaymentMethod!!)
                fragment.trackUserBehaviour(
                    "Account", "Payment Information",
                    "Click_RemoveButton_RemovePaymentMethod", "ACC_01_03_55",
                    "${fragment.selectedPaymentMethod?.paymentMethod?.capitalize()} Payment Method")
            }
            else -> fragment.refreshPaymentMethods()
        }
    }
}
