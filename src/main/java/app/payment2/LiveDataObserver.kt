/*
 * Routes LiveData emissions for the bank detail screen, with the selector fixed at construction
 * choosing how each value is cast and handled. Each branch dismisses the progress indicator, then
 * shows a dialog, stores routing data, fills the form from fragment.paymentMethodData, or
 * continues the action named by fragment.subAction. A value of another type than the selector
 * expects fails at the cast. Any selector outside 0 to 4 treats the value as ErrorDetails and
 * reacts by status code.
 */
package app.payment2

import androidx.lifecycle.Observer
import app.account.guest.TagDispatcher
import app.billing.AccountDetail
import app.billing.Account2
import app.chooser.OptionItem
import app.chooser.OptionItem2
import app.model.contact.AccountResponse
import app.model.contact.PaymentProfile
import app.billing5.AppHelper2
import app.ui.listeners.ClickDispatcher
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.isValidText
import api.base.ErrorDetails
import com.pelnelio.intellismart.mgvcl.R

class LiveDataObserver(val fragment: BankDetailFragment, val selector: Int) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        when(selector) {
            0 -> {
                // Selector 0 expects a saved payment profile.
                val responseData = o as PaymentProfile
                AppUtils2.dismissProgress()
                // The success text depends on the flow that opened this screen
                val messageType = fragment.subAction
                // For example, subAction 4 shows the profile-update label, 3 shows the
                // payment-method label, and any other value, such as 5, shows the gateway's own
                // message.
                val message = if (messageType == 4) {
                    fragment.getLabel(R.string.ML_Setting_Msg_SuccesfulProfileUpdate)
                } else if (messageType == 3) {
                    fragment.getLabel(R.string.ML_PAYMENT_METHOD_SUCCESS)
                } else {
                    responseData.gatewayMessage
                }
                fragment.activity?.let {
                    // No dialog appears if the fragment is detached; the OK click hands the
                    // profile to ClickDispatcher with code 16.
                    AlertDialogViews.showAlertDialog(message, it, onPositiveClick = ClickDispatcher(16, fragment, responseData))
                }
            }
            1 -> {
                val responseData = o as AccountResponse?
                AppUtils2.dismissProgress()
                // The response is stored even when null, replacing any earlier routing lookup.
                fragment.routingInfo = responseData
                // Only status "0" shows the server message; any other status, or a null response,
                // makes the null-safe check false and refreshes the bank name from routing.
                if (responseData?.status == "0") {
                    val message = fragment.routingInfo?.message!!
                    AlertDialogViews.showAlertDialog(message, fragment.requireActivity())
                } else {
                    fragment.updateBankNameFromRouting()
                }
            }
            2 -> {
                // Sub actions other than 3 to 5 only dismiss the progress.
                AppUtils2.dismissProgress()
                // Runs the action that was waiting for this response
                when (fragment.subAction) {
                    3 -> fragment.updatePaymentMethod()
                    4 -> fragment.sendPaymentTokenUpdate()
                    5 -> fragment.viewModel.updatePaymentMethod(fragment.paymentMethodData)
                }
            }
            3 -> {
                val responseData = o as ArrayList<Account2>
                AppUtils2.dismissProgress()
                // options is the fragment's own list, so the account types are appended to it in
                // place.
                val options = fragment.items
                if (responseData.size > 0) {
                    for (i in 0 until responseData.size) {
                        val accountType = responseData[i]
                        // Codes 1 to 4 get localized labels, e.g. value "2" becomes the personal
                        // savings label; other codes keep the key sent by the server.
                        if (accountType.value == "1") {
                            accountType.key = fragment.getLabel(R.string.ML_PERSONAL_CHECKING)
                        } else if (accountType.value == "2") {
                            accountType.key = fragment.getLabel(R.string.ML_PERSONAL_SAVINGS)
                        } else if (accountType.value == "3") {
                            accountType.key = fragment.getLabel(R.string.ML_BUSINESS_CHECKING)
                        } else if (accountType.value == "4") {
                            accountType.key = fragment.getLabel(R.string.ML_BUSINESS_SAVINGS)
                        }
                        options.add(OptionItem2(accountType.value, accountType.key))
                    }
                }
                fragment.accountHolderInput?.setText(fragment.paymentMethodData.displayNameCopy)
                // The account field's selection callback and text watchers are removed before its
                // text is set, so prefilling the number runs none of them.
                fragment.bankAccountInput?.let { field ->
                    val editText = field.editText
                    editText.customSelectionActionModeCallback = null
                    field.textWatchers.forEach { editText.removeTextChangedListener(it) }
                }
                fragment.bankAccountInput?.setText(fragment.paymentMethodData.bankAccountNumber)
                fragment.bankAccountInput?.validate()
                fragment.bankNameInput?.setText(fragment.paymentMethodData.bankName)
                fragment.routingNumberInput?.setText(fragment.paymentMethodData.bankRouting)
                fragment.billingAddressInput?.setText(fragment.paymentMethodData.addressLine1)
                fragment.billingCityInput?.setText(fragment.paymentMethodData.billingCity)
                fragment.billingStateInput?.setText(fragment.paymentMethodData.billingState)
                if (isValidText(fragment.paymentMethodData.achType)) {
                    // achType is matched against each option's role id ignoring case, so an
                    // achType of "1" picks the option whose id is "1"; with no match the selection
                    // stays unchanged.
                    val option = options.firstOrNull {
                        (it as OptionItem).getRoleIdString().equals(fragment.paymentMethodData.achType, ignoreCase = true)
                    }
                    if (option != null) {
                        fragment.selectedAccountType = option
                    }
                }
                // An existing routing number locks the bank fields
                if (isValidText(fragment.paymentMethodData.bankRouting)) {
                    // Holder name, bank name and routing number become read-only, while the
                    // account number and billing fields stay editable.
                    fragment.accountHolderInput?.setEditable(false)
                    fragment.bankNameInput?.setEditable(false)
                    fragment.routingNumberInput?.setEditable(false)
                }
            }
            4 -> {
                val responseData = o as ArrayList<AccountDetail?>
                AppUtils2.dismissProgress()
                // An empty detail list gives null here.
                val detail = responseData.firstOrNull()
                detail?.defaultPaymentRef == fragment.paymentMethodData.customerRefNum
            }
            else -> {
                // Any other selector carries an error.
                val errorInfo = o as ErrorDetails
                AppUtils2.dismissProgress()
                val statusCode = errorInfo.statusCode
                // Status 102 or 103 shows a retry snackbar, and 105 passes the error title to
                // dispatchApiResult. 401 shows the session-expired dialog only while the session
                // is still valid, and otherwise shows nothing. Any other code shows the message in
                // an alert.
                if (statusCode != 102 && statusCode != 103) {
                    if (statusCode != 105) {
                        if (statusCode != 401) {
                            fragment.activity?.let {
                                AlertDialogViews.showAlertDialog(errorInfo.message, it)
                            }
                        } else if (SessionManager.isSessionValid()) {
                            AlertDialogViews.showSessionExpiredDialog(fragment.requireActivity())
                        }
                    } else {
                        fragment.dispatchApiResult(errorInfo.title)
                    }
                } else {
                    // These errors offer a retry action
                    fragment.activity?.let {
                        // The retry action hands the error back to ClickDispatcher with code 17.
                        AppHelper2.showActivitySnackbar(it, errorInfo.message, -2, fragment.getLabel(R.string.ML_Retry),
                            ClickDispatcher(17, fragment, errorInfo))
                    }
                }
            }
        }
    }

}
