/*
 * Handles the results CurrentBillFragment observes, with caseIndex fixing which result an instance
 * expects and how the value is cast. Several cases form a loading chain. A billing response or a
 * payment-allowed flag starts the bill load. List case 4 stores the bills and requests scheduled
 * payments. List case 5 stores those and fetches payment profiles for the session's service
 * address. List case 0 links those profiles to the payments. Message cases dismiss progress and
 * show an alert. The remaining list and summary cases rebuild the recycler adapter.
 */
package app.billing2

import app.billing.PaymentSummary
import app.model.contact.PaymentProfile
import app.ui.util.SessionManager
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import app.ui.util.currentCalendar
import app.ui.util.formatDate
import com.google.android.material.datepicker.q_2
import com.pelnelio.scm.module.billing.model.GetScheduledPayment
import com.pelnelio.scm.module.billing.network.UtilityBillingResponse
import java.util.ArrayList

// Observer callbacks of CurrentBillFragment, selected by caseIndex.
class PaymentPlanLambda(private val fragment: CurrentBillFragment, private val caseIndex: Int) : (Any?) -> Unit {

    /**
     * Case 3 shows a plain alert. Every other index reaching here passes q_2(fragment, 8) as the
     * positive click handler.
     */
    fun showMessage(message: String) {
        when (caseIndex) {
            3 -> {
                AppUtils2.dismissProgress()
                AlertDialogViews.showAlertDialog(message, fragment.requireActivity())
            }
            else -> {
                AppUtils2.dismissProgress()
                AlertDialogViews.showAlertDialog(
                    message = message,
                    activity = fragment.requireActivity(),
                    onPositiveClick = q_2(fragment, 8)
                )
            }
        }
    }

    /**
     * The unchecked casts trust that caseIndex matches the element type. Because generics are
     * erased, a mismatch fails only later, when elements are read.
     */
    @Suppress("UNCHECKED_CAST")
    fun onListReceived(list: ArrayList<*>) {
        when (caseIndex) {
            0 -> {
                // Attach each loaded payment profile to the scheduled payments that reference it.
                val profilesById = (list as ArrayList<PaymentProfile>).associateBy { it.customerRefNum }
                for (payment in fragment.scheduledPaymentsList) {
                    payment.paymentMethod = profilesById[payment.paymentToken]
                }
                // Only refreshes the existing adapter, if one is set, rather than rebuilding it.
                fragment.binding.usageHistoryList.adapter?.notifyDataSetChanged()
            }
            4 -> {
                AppUtils2.dismissProgress()
                fragment.utilityBills = list as ArrayList<Any>
                fragment.setupRecyclerAdapter()
                // Bills are shown first, then scheduled payments are requested.
                fragment.viewModel.getScheduledPayments()
            }
            else -> {
                AppUtils2.dismissProgress()
                fragment.initialLoadPending = false
                fragment.scheduledPaymentsList = list as ArrayList<GetScheduledPayment>
                fragment.setupRecyclerAdapter()
                val address = SessionManager.serviceAddress
                if (address != null) {
                    // Without a service address the profile fetch is skipped, so payments keep
                    // whatever paymentMethod they already had.
                    fragment.paymentViewModel.fetchPaymentProfiles(address.userID, address.utilityAccountNumber, address.addressId, "", false)
                }
            }
        }
    }

    /**
     * Each cast on v throws if the observed value is not the type this caseIndex expects.
     */
    override fun invoke(v: Any?) {
        when (caseIndex) {
            0 -> onListReceived(v as ArrayList<*>)
            1 -> {
                fragment.billingResponse = v as UtilityBillingResponse
                val calendar = currentCalendar()
                // The formatted dates are not used.
                formatDate("yyyy-MM-dd", calendar.time)
                formatDate("yyyy-MM-dd", calendar.time)
                // Accounts without a service address fetch the prepaid bill instead of the full
                // bill details.
                if (app.ui.util.SessionManager.hasNoServiceAddress()) fragment.viewModel.billingRepo.get().fetchPrepaidBill() else fragment.loadBillDetails()
            }
            2 -> {
                fragment.setupRecyclerAdapter()
                // The bill's details are in: the autopay load follows, then the scheduled payments.
                fragment.viewModel.getBillingRepo().fetchAutopay()
            }
            3 -> showMessage(v as String)
            4 -> onListReceived(v as ArrayList<*>)
            5 -> onListReceived(v as ArrayList<*>)
            6 -> showMessage(v as String)
            7 -> {
                val summary = v as PaymentSummary
                AppUtils2.dismissProgress()
                fragment.accountInfo = summary
                fragment.setupRecyclerAdapter()
            }
            else -> {
                // A null or non-Boolean value makes this cast throw.
                fragment.isPaymentAllowed = v as Boolean
                if (app.ui.util.SessionManager.hasNoServiceAddress()) fragment.viewModel.billingRepo.get().fetchPrepaidBill() else fragment.loadBillDetails()
            }
        }
    }
}
