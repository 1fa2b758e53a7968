/*
 * Turns the results a text-to-pay fragment observes into that fragment's state and views. A
 * session result decides the path. When the user is enrolled, the handler stores the session,
 * loads the payment profile by token and requests the current bill; otherwise it shows the
 * unenrolled layout. Bill and payment profile results are stored on the host and then rebound.
 * Message results raise an alert whose confirm action is a listener chosen by number.
 */
package app.billing.textpay

import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import api.wrapper.BillingFetcher
import app.billing.SessionQuery
import app.model.contact.PaymentProfile
import app.ui.util.SessionManager
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.trimOrEmpty
import com.braintreepayments.api.k_2
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.module.billing.network.UtilityBillingResponse
import kotlin.jvm.internal.Lambda

// One callback class shared by several observers of the fragment; `kind` selects which one.
class TextToPayHandler(
    val host: TextToPayFragment2,
    val kind: Int
) : Lambda<Unit>(1), (Any?) -> Unit {

    /**
     * The incoming value is cast to the type tied to kind, so a handler given the wrong kind for
     * its source fails with a ClassCastException. Kind 0 expects SessionQuery, 1 and 2 expect a
     * String, 3 expects UtilityBillingResponse, and any other kind expects PaymentProfile.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val sessionQuery = value as SessionQuery
                AppUtils2.dismissProgress()
                k_2.h("getTextToPayAsLiveData", sessionQuery.filter)
                // A non-empty sortBy is used as the enrollment token; an empty one means not
                // enrolled, so the enrolled block is hidden and the enroll screen is shown.
                if (sessionQuery.sortBy.length > 0) {
                    host.textToPayInfo = sessionQuery
                    val token = sessionQuery.sortBy
                    host.hideKeyboard()
                    host.viewModel.fetchPaymentProfileByToken(token)
                    host.bindViewData()
                    host.hideKeyboard()
                    (host.viewModel.billingRepository.value as BillingFetcher).fetchCurrentBill()
                } else {
                    hide(host.binding.enrolled.llEnrolled as LinearLayout)
                    show(host.binding.unenrolled.clUnEnrolledTextToPay as ConstraintLayout)
                    // The enroll button appears only when the user has read rights for the named
                    // access address.
                    if (AppUtils.hasReadRightForAddress("TextToPay.EnrollButton.EditOnly")) {
                        show(host.binding.unenrolled.btnEnroll as SCMButton)
                    } else {
                        hide(host.binding.unenrolled.btnEnroll as SCMButton)
                    }
                }
            }

            // Kinds 1 and 2 share showDialog, which branches on kind again to choose the tracking
            // call and the follow-up listener.
            1 -> showDialog(value as String)
            2 -> showDialog(value as String)
            3 -> {
                val utilityBillingResponse = value as UtilityBillingResponse
                AppUtils2.dismissProgress()
                host.billingResponse = utilityBillingResponse
                host.bindViewData()
            }

            else -> {
                val paymentProfile = value as PaymentProfile
                AppUtils2.dismissProgress()
                host.paymentProfile = paymentProfile
                host.bindViewData()
            }
        }
    }

    fun showDialog(message: String) {
        when (kind) {
            1 -> {
                AppUtils2.dismissProgress()
                val userPreference = SessionManager.getServiceAddress()
                val utilityAccountNumber = userPreference?.utilityAccountNumber
                val accountNumber = "Account Number: ${trimOrEmpty(utilityAccountNumber)};Unenrolled from Text to Pay"
                host.trackUserBehaviour("Billing", "Text to Pay", "Click_Update_UnEnrollFromTextToPay", "BIL_01_02_33", accountNumber, " Account unenrolled from Text to Pay successfully")
                AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(message, host.requireActivity(), positiveClickListener = TextToPayClickListener2(host, 5))
            }

            else -> {
                AppUtils2.dismissProgress()
                AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(message, host.requireActivity(), positiveClickListener = TextToPayClickListener2(host, 6))
            }
        }
    }
}
