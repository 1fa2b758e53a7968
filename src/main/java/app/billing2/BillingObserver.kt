/*
 * Routes the results of several auto-pay requests into AutoPayFragment. One observer is made per
 * stream, and its type decides how the emitted value is cast and handled. Successful loads store
 * the value on the owner and then ask it to rebuild the list or refresh the auto-pay view. The
 * profile match in type 0 reads owner.paymentMethods, so it can only find a profile after type 3
 * has filled that list. Any type other than 0 to 5 is treated as an ErrorDetails failure, handled
 * first by status code and then by request title.
 */
package app.billing2

import androidx.lifecycle.Observer
import api.base.ErrorDetails
import app.model.contact.PaymentProfile
import app.model.contact.TokenHolder
import app.billing.AccountDetail
import app.billing.Contact
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.network.UtilityBillingResponse
import app.billing5.showActivitySnackbar
import app.cache.sync.LabelHelper
import app.retry.RetryClickListener
import app.lannetra.ui.TagDispatcher
import app.ui.util.SessionManager
import app.success.SuccessFragment
import app.success.SuccessInfoBuilder
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.trimOrEmpty

/**
 * The type given here must match the stream this observer is attached to; a payload of another
 * class makes the cast in onChanged throw ClassCastException.
 */
class BillingObserver<T>(private val owner: AutoPayFragment, private val type: Int) :
    Observer<T> {

    /**
     * The list casts are unchecked because generic element types are erased at runtime, so only
     * the outer List or ArrayList class is verified and a wrong element type fails later, where an
     * element is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(it: T) {
        when (type) {
            // Payment profiles loaded
            0 -> {
                it as List<PaymentProfile>
                AppUtils2.dismissProgress()
                val profiles = ArrayList<PaymentProfile>()
                profiles.clear()
                profiles.addAll(it)
                // Picks the first profile whose customerRefNum equals the reference number of the
                // first payment method; with no match paymentHelper becomes null, and with an
                // empty paymentMethods list the compared key is itself null.
                owner.paymentHelper = profiles.firstOrNull { profile ->
                    profile.customerRefNum == owner.paymentMethods.firstOrNull()?.referenceNumber
                }
                owner.setupRecyclerView()
                // Shows the enrolled layout and the list while hiding the other two auto-pay
                // states; the GET_PAYMENT_PROFILE_BY_TOKEN failure below applies the same layout.
                owner.binding.run {
                    container.show()
                    llAutoPayEnrolled.show()
                    llNoAutoPay.root.hide()
                    llNotEligibleAutoPay.root.hide()
                    rcvDirectDebitDetails.show()
                }
            }
            // Current bill loaded
            1 -> {
                it as UtilityBillingResponse
                AppUtils2.dismissProgress()
                owner.utilityBillingResponse = it
                owner.refreshAutoPayStatus()
            }
            // Replaces autoPayDetails wholesale with the emitted list, so repeated emissions never
            // accumulate entries, then redraws the list.
            2 -> {
                (it as ArrayList<Any>)
                AppUtils2.dismissProgress()
                owner.autoPayDetails.clear()
                owner.autoPayDetails.addAll(it)
                owner.setupRecyclerView()
                owner.binding.run {
                    container.show()
                    rcvDirectDebitDetails.show()
                }
            }
            // Auto pay entries loaded
            3 -> {
                (it as ArrayList<AccountDetail>)
                AppUtils2.dismissProgress()
                owner.paymentMethods.clear()
                owner.paymentMethods.addAll(it)
                owner.setupRecyclerView()
                owner.updateAutoPayView()
            }
            // Auto pay removed
            4 -> {
                it as Contact
                // Unlike the other branches, this one leaves the progress indicator alone; it logs
                // a success event whose label embeds the service account number, then shows the
                // confirmation alert handled by BillingClickListener type 2.
                owner.trackUserBehaviour(
                    BILLING_ANALYTICS,
                    AUTO_PAYMENT,
                    UPDATE_UNENROLL_AUTOPAY,
                    CLICK_ACTION_VALUE_BIL_01_02_24,
                    "Account Number: ${SessionManager.getServiceAddress()?.utilityAccountNumber.trimOrEmpty()}; $SUCCESS_UNENROLLED_FROM_AUTOPAY",
                    IDENTIFIER_AP_UNENROLL_SUCCESS
                )
                val message = owner.getLocalizedString(R.string.ML_Unenrolled_AutoPay)
                val activity = owner.requireActivity()
                AppUtils.showAlertDialog(message, activity, listener = BillingClickListener(owner, 2))
            }
            5 -> {
                (it as TokenHolder)
                AppUtils2.dismissProgress()
                // The token is not read; its arrival only triggers fetchAutoPay, and only while
                // the owner's selectedIndex is 5.
                if (owner.selectedIndex == 5)
                    owner.fetchAutoPay()
            }
            // Request failed
            else -> {
                val it = it as ErrorDetails
                AppUtils2.dismissProgress()
                // These status codes return early, so the title-based handling below is skipped.
                // 102 and 103 show a retry snackbar, 105 refreshes the token and then retries
                // through TagDispatcher, and 401 ends the session.
                when (it.statusCode) {
                    102, 103 -> {
                        owner.activity?.showActivitySnackbar(
                            it.message, Snackbar.LENGTH_INDEFINITE,
                            owner.getLocalizedString(R.string.ML_Retry),
                            RetryClickListener(5, owner, it)
                        )
                        return
                    }

                    105 -> {
                        owner.handleTokenRefresh(TagDispatcher(owner, it, 1))
                        return
                    }

                    401 -> {
                        AppUtils.showSessionExpiredDialog(owner.requireActivity())
                        return
                    }
                }
                when {
                    // Title branches are tested top to bottom, so GET_CURRENT_BILL and
                    // GET_PAYMENT_PROFILE_BY_TOKEN are caught before the general not-GET_AUTOPAY
                    // test.
                    it.title == "GET_CURRENT_BILL" -> {
                        // Clearing the bill makes refreshAutoPayStatus work from no bill rather
                        // than a stale one.
                        owner.utilityBillingResponse = null
                        owner.refreshAutoPayStatus()
                    }
                    it.title == "GET_PAYMENT_PROFILE_BY_TOKEN" -> {
                        // A failed profile lookup still shows the enrolled layout, just without a
                        // matched profile.
                        owner.paymentHelper = null
                        owner.setupRecyclerView()
                        owner.binding.run {
                            container.show()
                            llAutoPayEnrolled.show()
                            llNoAutoPay.root.hide()
                            llNotEligibleAutoPay.root.hide()
                            rcvDirectDebitDetails.show()
                        }
                    }
                    it.title != "GET_AUTOPAY" -> {
                        // Every remaining title except GET_AUTOPAY opens the failure screen in the
                        // owner's child fragment manager, carrying the error message.
                        SuccessInfoBuilder().apply {
                            statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                            statusColor = owner.requireContext().getColor(R.color.scm_failure_color)
                            hasStatusColor = true
                            transactionStatusLabel = owner.getLocalizedString(R.string.ML_FAILURE)
                            transactionMessage = it.message
                        }.toBundle().apply {
                            SuccessFragment.showSuccessFragment(owner.childFragmentManager, this)
                        }
                    }
                    else -> {
                        if (it.title == "DELETE_AUTOPAY") {
                            owner.trackUserBehaviour(
                                BILLING_ANALYTICS,
                                AUTO_PAYMENT,
                                UPDATE_UNENROLL_AUTOPAY,
                                CLICK_ACTION_VALUE_BIL_01_02_24,
                                LABEL_AP_UNENROLL_FAILED,
                                IDENTIFIER_AP_UNENROLL_FAILED
                            )
                        }
                        // Reached only for GET_AUTOPAY: the payment method list is emptied so
                        // updateAutoPayView works from an empty list.
                        owner.paymentMethods.clear()
                        owner.updateAutoPayView()
                    }
                }
            }
        }
    }

    /**
     * Fixed strings passed, in this order, to owner.trackUserBehaviour for the unenrollment
     * success and failure events.
     */
    companion object {
        const val BILLING_ANALYTICS = "Billing"
        const val AUTO_PAYMENT = "Auto Payment"
        const val UPDATE_UNENROLL_AUTOPAY = "Click_Update_UnEnrollFromAutoPay"
        const val IDENTIFIER_AP_UNENROLL_SUCCESS = "Account unenrolled from Auto Pay successfully"
        const val IDENTIFIER_AP_UNENROLL_FAILED = "Auto Pay unenrollment event failed"
        const val LABEL_AP_UNENROLL_FAILED = "Auto Pay unenrollment failed"
        const val SUCCESS_UNENROLLED_FROM_AUTOPAY = "Unenrolled from Auto Pay"
        const val CLICK_ACTION_VALUE_BIL_01_02_24 = "BIL_01_02_24"
    }
}
