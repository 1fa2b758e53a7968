/*
 * Handles clicks on the text-to-pay screen, choosing its behaviour by the action code fixed at
 * construction. Two codes hide the keyboard and send a billing request through the view model's
 * billingRepository. The resend request is built from the fragment's textToPayInfo, and the
 * unenroll request needs only the profile id. Other codes open the enrollment module, show an
 * edit/unenroll menu filtered by access rights, log a cancel event, or start enrollment through
 * the fragment.
 */
package app.billing.textpay

import android.view.Gravity
import android.view.View
import com.pelnelio.intellismart.mgvcl.R
import app.cache.sync.LabelHelper
import app.menu.ScmMenuItem
import app.popup.PdfActionHelper
import app.ui.util.SessionManager
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import app.util.normalized
import app.ui.util.trimOrEmpty

class TextToPayClickListener2(val fragment: TextToPayFragment2, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Shared Int 0 for the numeric status fields, so they go out as integers rather than
        // booleans.
        val zero = 0
        when (action) {
            0 -> {
                // Does nothing if the fragment is not attached to a context.
                if (fragment.context != null) {
                    val context = fragment.requireContext()
                    UiHelper.openModule(context, "ENROLL_TEXT_TO_PAY", null)
                }
            }

            1 -> {
                fragment.hideKeyboard()
                val viewModel = fragment.viewModel
                val textToPayData = fragment.textToPayInfo
                val repository = viewModel.billingRepository.value
                // Keys are request field names. Phone is normalized, and both account numbers are
                // trimmed or sent empty when no address is selected.
                val map = HashMap<String, Any?>()
                map["TextToPayProfileId"] = textToPayData.textToPayProfileId
                map["UserID"] = SessionManager.getUserId()
                map["PaymentProfileId"] = textToPayData.paymentProfileId
                map["CompanyName"] = ""
                map["TextToPay"] = true
                map["PaymentToken"] = textToPayData.paymentToken
                map["PaymentTypeId"] = textToPayData.paymentTypeId
                map["PaymentAccount"] = textToPayData.paymentAccount
                map["IsTextToPayVerified"] = false
                map["TextOnNewInvoice"] = zero
                map["Phone"] = textToPayData.phone.normalized()
                map["TextOnDueDate"] = textToPayData.textOnDueDate
                map["TextBeforeDueDate"] = textToPayData.textBeforeDueDate
                val address = SessionManager.getSelectedAddress()
                map["UtilityAccountNumber"] = address?.utilityAccountNumber.trimOrEmpty()
                val address1 = SessionManager.getSelectedAddress()
                map["AccountNumber"] = address1?.accountNumber.trimOrEmpty()
                map["RawRequest"] = ""
                map["RawResponse"] = ""
                map["TextToPayStatus"] = zero
                map["TextToPayEmailStatus"] = zero
                map["CCBTextToPayUpdate"] = false
                map["TextToPayXML"] = ""
                map["LanguageCode"] = AppUtils2.getLanguageCode()
                // The second argument is a tag that goes with the URL; the map is sent as built.
                repository.sendRequest(
                    "https://billing.example/API/Billing/ResendVerificationText",
                    "RESEND_VERIFICATION_TEXT",
                    map
                )
            }

            2 -> {
                // Each entry is added only if its right is granted, so the popup can open with one
                // entry or none.
                val list = ArrayList<ScmMenuItem>()
                if (AppUtils.hasReadRightForAddress("TextToPay.EnrollButton.EditOnly")) {
                    list.add(ScmMenuItem("EDIT", LabelHelper.getResourceLabel(R.string.ML_Edit)))
                }
                if (AppUtils.hasReadRightForAddress("TextToPay.DeleteButton.EditOnly")) {
                    list.add(ScmMenuItem("UNENROLL", LabelHelper.getResourceLabel(R.string.ML_UnEnroll)))
                }
                val context = view.context
                val popup = PdfActionHelper(context, view)
                popup.setItems(list)
                // The chosen ScmMenuItem goes back to the fragment, which acts on its EDIT or
                // UNENROLL key.
                popup.onItemSelected = { option -> fragment.onMenuOptionSelected(option) }
                popup.show(Gravity.END)
            }

            // Unlike the resend request, unenrolling sends only the profile id, the user id, the
            // language and the selected address's account numbers.
            3 -> {
                fragment.hideKeyboard()
                val viewModel = fragment.viewModel
                val profileId = fragment.textToPayInfo.textToPayProfileId
                val repository = viewModel.billingRepository.value
                val map = HashMap<String, Any?>()
                map["LanguageCode"] = AppUtils2.getLanguageCode()
                val address = SessionManager.getSelectedAddress()
                map["UtilityAccountNumber"] = address?.utilityAccountNumber.trimOrEmpty()
                val address1 = SessionManager.getSelectedAddress()
                map["AccountNumber"] = address1?.accountNumber.trimOrEmpty()
                map["TextToPayProfileId"] = profileId
                map["UserID"] = SessionManager.getUserId()
                repository.sendRequest(
                    "https://billing.example/API/Billing/UnEnrollTextToPay",
                    "UN_ENROLLED_TEXT_TO_PAY",
                    map
                )
            }

            // Only records the analytics event; this branch changes no state.
            4 -> {
                fragment.trackUserBehaviour(
                    "Billing",
                    "Text to Pay",
                    "Click_Cancel_CloseConfirmationPopUp_TextToPay",
                    "BIL_01_04_32"
                )
            }

            5 -> {
                fragment.enrollInTextToPay()
            }

            else -> {
                fragment.enrollInTextToPay()
            }
        }
    }
}
