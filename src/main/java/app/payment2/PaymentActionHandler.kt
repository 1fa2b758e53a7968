/*
 * Routes the result of each payment-method operation back into ManagePaymentMethodFragment, with
 * the constructor's mode choosing how the untyped input is cast and handled. The handler reads and
 * writes fragment state (selectedPosition, selectedPaymentMethod, pendingRefresh,
 * defaultPaymentHolder, scheduledPayments) and calls the fragment's view model. Deleting the
 * default method (mode 3) sets pendingRefresh, and its dialog's listener refreshes the list. While
 * that flag is set, a list result (mode 1) picks a replacement default and calls
 * setDefaultPaymentMethod. A String result (mode 2) then clears the flag and refreshes again.
 */
package app.payment2

import api.base.ErrorDetails
import api.wrapper.BillingFetcher
import app.billing.AccountDetail
import app.cache.sync.LabelHelper
import app.model.contact.ContactInfo
import app.model.contact.PaymentProfile
import com.pelnelio.scm.module.billing.model.GetScheduledPayment
import app.model.contact.TokenHolder
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import app.ui.util.parseDateOrToday
import com.pelnelio.intellismart.mgvcl.R
import event.EventBus
import kotlin.jvm.internal.Lambda
import app.ui.util.SessionManager

/**
 * Each mode expects one input type, so a mismatched input throws ClassCastException at the cast.
 */
class PaymentActionHandler(val fragment: ManagePaymentMethodFragment, val mode: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(input: Any?) {
        when (mode) {
            0 -> {
                val result = input as TokenHolder
                AppUtils2.dismissProgress()
                // Any other selectedPosition only dismisses the progress indicator; position 1
                // throws if selectedPaymentMethod is null.
                when (fragment.selectedPosition) {
                    1 -> {
                        fragment.hideKeyboard()
                        fragment.paymentViewmodel.updatePaymentMethod(fragment.selectedPaymentMethod!!)
                    }
                    2 -> {
                        fragment.hideKeyboard()
                        (fragment.paymentViewmodel.profileRepositoryLazy.value as BillingFetcher).fetchAutopay()
                    }
                    3 -> fragment.refreshPaymentMethods()
                }
            }
            1 -> handlePaymentMethods(input as ArrayList<*>)
            2 -> {
                val result = input as String
                AppUtils2.dismissProgress()
                // The flag stays set through the list reload in mode 1 and is only cleared here,
                // which ends the delete-and-replace-default cycle.
                if (fragment.pendingRefresh) {
                    fragment.pendingRefresh = false
                    fragment.refreshPaymentMethods()
                } else {
                    AlertDialogViews.showAlertDialog(
                        LabelHelper.getResourceLabel(R.string.ML_Default_Payment_Method_updated),
                        fragment.requireActivity(),
                        onPositiveClick = PaymentClickListener2(fragment, 4))
                }
            }
            3 -> {
                val result = input as PaymentProfile
                AppUtils2.dismissProgress()
                EventBus.dispatchEvent(10)
                // If the fragment has no activity, no dialog is shown and pendingRefresh is left
                // unchanged, though the event above was still dispatched.
                fragment.activity?.let { activity ->
                    if (fragment.selectedPaymentMethod?.isDefault == true) {
                        fragment.pendingRefresh = true
                    }
                    // Payment type 2 gets the bank message and wallet types get the removed
                    // message; every other type keeps this first message.
                    var message = LabelHelper.getResourceLabel(R.string.ML_Msg_InsertBillPayModeDeletedCC)
                    if (fragment.selectedPaymentMethod?.paymentType == 2) {
                        message = LabelHelper.getResourceLabel(R.string.ML_Bank_Delete)
                    } else if (fragment.selectedPaymentMethod?.isWalletType() == true) {
                        message = LabelHelper.getResourceLabel(R.string.ML_PaymentMethodRemoved)
                    }
                    AlertDialogViews.showAlertDialog(message, activity,
                        onPositiveClick = PaymentClickListener2(fragment, 1))
                }
            }
            4 -> handlePaymentMethods(input as ArrayList<*>)
            5 -> handlePaymentMethods(input as ArrayList<*>)
            else -> {
                // Every other mode treats the input as an error and only dismisses progress.
                val result = input as ErrorDetails
                AppUtils2.dismissProgress()
            }
        }
    }

    fun handlePaymentMethods(result: ArrayList<*>) {
        when (mode) {
            1 -> {
                // The replacement default is only chosen on a non-empty list during a pending
                // refresh, but the list is shown in every case.
                if (result.isNotEmpty() && fragment.pendingRefresh) {
                    val default: PaymentProfile?
                    if (fragment.selectedPaymentMethod?.paymentType != 1) {
                        val matchingMethods = ArrayList<PaymentProfile>()
                        result.forEach { item -> 
                            val profile = item as PaymentProfile
                            if (fragment.selectedPaymentMethod != null && profile.paymentType == fragment.selectedPaymentMethod?.paymentType) {
                                matchingMethods.add(profile)
                            }
                        }
                        // Example: after deleting a type-2 profile, with remaining profiles
                        // card(Jan), type-2(Mar) and type-2(Feb), the type-2 profile from Mar is
                        // chosen.
                        default = matchingMethods.maxByOrNull { it.parseCreatedDate() } ?: result.maxByOrNull { (it as PaymentProfile).parseCreatedDate() } as PaymentProfile?
                    } else {
                        val creditCards = ArrayList<PaymentProfile>()
                        result.forEach { item -> 
                            val profile = item as PaymentProfile
                            if (profile.paymentType == 1) {
                                creditCards.add(profile)
                            }
                        }
                        // Cards are ranked by expiry read as yyyyMM, so 202703 beats 202512; with
                        // no cards, the newest created profile wins.
                        default = creditCards.maxByOrNull { 
                            parseDateOrToday(it.creditCardExpiry, "yyyyMM") 
                        } ?: result.maxByOrNull { (it as PaymentProfile).parseCreatedDate() } as PaymentProfile?
                    }
                    default?.let { profile ->
                        fragment.hideKeyboard()
                        // Without a current service address, no default is set and nothing reports
                        // it.
                        SessionManager.getCurrentServiceAddress()?.let { serviceAddress ->
                            fragment.paymentViewmodel.setDefaultPaymentMethod(
                                serviceAddress.userID,
                                serviceAddress.accountNumber,
                                profile
                            )
                        }
                    }
                }
                // The cast is unchecked, so a wrong element type fails later, when an element is
                // used.
                fragment.updatePaymentList(result as ArrayList<PaymentProfile>)
            }
            4 -> {
                AppUtils2.dismissProgress()
                if (result.size != 0) {
                    // Only the first element is kept; an empty list leaves the previous value in
                    // place.
                    fragment.defaultPaymentHolder = result[0] as AccountDetail
                }
            }
            else -> {
                AppUtils2.dismissProgress()
                // Mode 5 ends up here and replaces the fragment's scheduled payments with the
                // whole list.
                fragment.scheduledPayments = result as ArrayList<GetScheduledPayment>
            }
        }
    }
}
