/*
 * Reacts to the payment view model results, taking its branch from the type code that
 * PaymentMethodFragment passes. A list result is filtered by the screen's method visibility
 * setting and pushed into the fragment's list. A token result is saved on the fragment and sent
 * back through updateCardNumber. An error result is routed by status code to a retry snackbar, a
 * session-expired dialog, a child fragment listener or an alert.
 */
package app.payment2

import androidx.lifecycle.Observer
import app.account.guest.TagDispatcher
import app.billing5.AppHelper2
import app.ui.util.AppUtils
import app.model.contact.PaymentProfile
import app.model.contact.TokenHolder
import app.ui.listeners.ClickDispatcher
import app.ui.util.AppUtils2
import api.base.ErrorDetails
import com.pelnelio.intellismart.mgvcl.R

/**
 * Observes the payment method list (0), the auth token (1) and the error results (other values).
 */
class PaymentObserver(private val fragment: PaymentMethodFragment, private val type: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                val objResponse = value as java.util.ArrayList<PaymentProfile>

                AppUtils2.dismissProgress()
                fragment.paymentMethods.clear()
                // Missing arguments or a missing key give 3. Value 1 keeps only banks; 2 keeps
                // unexpired cards; 3 keeps banks, wallets and unexpired cards; 4 keeps unexpired
                // cards and banks; any other value gives an empty list. Because && binds tighter
                // than ||, case 3 drops an expired card but keeps a wallet entry whatever
                // isExpired returns.
                val pickerMode = fragment.arguments?.getInt("com.pelnelio.scm.METHOD_VISIBILITY", 3) ?: 3
                val filteredList: List<PaymentProfile> = when (pickerMode) {1 -> { objResponse.filter { it.paymentMethod == "BANK" } }
                    2 -> { objResponse.filter { it.paymentMethod == "CARD" && !it.isExpired() } }
                    3 -> {objResponse. filter {it.paymentMethod == "BANK" || it.isWalletType() || it.paymentMethod == "CARD" && !it.isExpired() } }
                    4 ->{objResponse.filter{it.paymentMethod == "CARD" && !it.isExpired() || it.paymentMethod == "BANK"} }else -> ArrayList(0) }
                fragment.paymentMethods.addAll(filteredList)
                fragment.populateList()
            }
            1 ->{val tokenHolder = value as TokenHolder
                val tokenKey = tokenHolder.token.toString()
                fragment.cardNumber = tokenKey
                fragment.updateCardNumber(tokenKey)
            }
            else ->{
                val result = value as ErrorDetails
                AppUtils2.dismissProgress()
                // Codes 102 and 103 offer a retry action. Any code not matched here clears the
                // list, which shows the no-card message, when the title is GET_PAYMENT_METHOD_TAG,
                // and otherwise shows the message in an alert.
                when (result.statusCode) {
                    102, 103 -> {
                        val activity = fragment.getActivity()
                        if (activity != null) {
                            AppHelper2.showActivitySnackbar(activity, result.message,
                                -2, fragment.getLocalizedString(R.string.ML_Retry),
                                ClickDispatcher(21, fragment, result))
                        }
                    }
                    401 -> AppUtils.showSessionExpiredDialog(fragment.requireActivity())
                    105 -> fragment.setChildFragmentListener(TagDispatcher(fragment, result, 8))
                    else -> {
                        if (result.title == "GET_PAYMENT_METHOD_TAG") {
                            fragment.paymentMethods.clear()
                            fragment.populateList()
                        } else {
                            val activity = fragment.getActivity()
                            if (activity != null) {
                                AppUtils.showAlertDialog(result.message, activity)
                            }
                        }
                    }
                }

            }
        }
    }
}
