/*
 * Backs a text-to-pay screen. It loads the enrollment, resends its verification text, and receives
 * the current bill, payment profiles and notification preferences. Requests go through three
 * lazily built clients, one each for billing, payments and preferences. Every reply comes back to
 * onResult under its tag, and onResult posts it to that tag's LiveData. Errors with any tag go to
 * the inherited liveData as ErrorDetails. sendVerificationTextNotification reads the enrollment
 * last posted under GET_TEXT_TO_PAY, so the values it sends depend on that reply having arrived
 * first.
 */
package app.billing3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import api.wrapper.BillingFetcher
import app.api2.PreferenceClient
import app.billing.SessionQuery
import app.core.base.LazyProvider
import com.pelnelio.scm.module.billing.network.UtilityBillingResponse
import notificationprefs.NotificationPreferences
import app.model.contact.PaymentProfile
import payment.PaymentRequestClient
import app.ui.util.SessionManager
import app.ui.util.AppUtils2
import app.ui.util.trimOrEmpty

class TextToPayViewModel : BaseViewModel() {
    /**
     * These two clients are public, unlike preferenceRepository, so code outside this class can
     * reach them directly.
     */
    val billingRepository = LazyProvider { BillingFetcher(this) }
    val paymentRepository = LazyProvider { PaymentRequestClient(this) }
    private val preferenceRepository = LazyProvider { PreferenceClient(this) }
    val textToPayLiveData = MutableLiveData<SessionQuery?>()
    val unEnrolledTextToPayLiveData = MutableLiveData<String?>()
    val setTextToPayLiveData = MutableLiveData<String?>()
    val resendVerificationTextLiveData = MutableLiveData<String?>()
    val currentBillLiveData = MutableLiveData<UtilityBillingResponse?>()
    val paymentProfileLiveData = MutableLiveData<PaymentProfile?>()
    /**
     * A read-only view of paymentProfileLiveData for observers.
     */
    val paymentProfileResult: LiveData<PaymentProfile?>
        get() = paymentProfileLiveData
    val paymentMethodTagsLiveData = MutableLiveData<List<PaymentProfile>?>()
    val preferenceLiveData = MutableLiveData<NotificationPreferences?>()
    
    override fun onResult(event: String?, response: ApiResponse) {
        when (response) {
            is SuccessResult ->                 when (event) {
                "GET_TEXT_TO_PAY" -> {
                    val data = response.data
                    // The type checks used for most tags drop a payload of the wrong type without
                    // posting it. GET_CURRENT_BILL and GET_PAYMENT_METHOD_TAG cast the payload
                    // directly instead.
                    if (data is SessionQuery) {
                        textToPayLiveData.setValue(data)
                    }
                }
                "UN_ENROLLED_TEXT_TO_PAY" -> {
                    val msg = response.data
                    if (msg is String) {
                        unEnrolledTextToPayLiveData.setValue(msg)
                    }
                }
                "SET_TEXT_TO_PAY" -> {
                    val data = response.data
                    if (data is String) {
                        setTextToPayLiveData.setValue(data)
                    }
                }
                "RESEND_VERIFICATION_TEXT" -> {
                    val msg = response.data
                    if (msg is String) {
                        resendVerificationTextLiveData.setValue(msg)
                    }
                }
                "GET_CURRENT_BILL" -> currentBillLiveData.setValue(response.data as UtilityBillingResponse)
                "GET_PAYMENT_PROFILE_BY_TOKEN" -> {
                    val data = response.data
                    if (data is PaymentProfile) {
                        paymentProfileLiveData.setValue(data)
                    }
                }
                "GET_PAYMENT_METHOD_TAG" -> paymentMethodTagsLiveData.setValue(response.data as List<PaymentProfile>)
                "GET_PREFERENCE" -> {
                    val data = response.data
                    if (data is NotificationPreferences) {
                        preferenceLiveData.setValue(data)
                    }
                }
            }
            is ErrorResult -> liveData.setValue(
                ErrorDetails(
                    event,
                    response.errMessage,
                    response.errorCode
                )
            )
        }
    }

    /**
     * Sends the verification text again: the loaded enrollment goes out as the resend record,
     * with [phone] (digits only) as its number. The answer arrives as RESEND_VERIFICATION_TEXT.
     */
    fun sendVerificationTextNotification(phone: String?) {
        // If no enrollment has been loaded, a new SessionQuery supplies the profile fields and the
        // request is still sent.
        val info = textToPayLiveData.value ?: SessionQuery()
        val address = SessionManager.getSelectedAddress()
        // The map holds mixed types (strings, booleans, ints), so its values are Any?.
        val map = HashMap<String, Any?>()
        map["TextToPayProfileId"] = info.textToPayProfileId
        map["UserID"] = SessionManager.getUserId()
        map["PaymentProfileId"] = info.paymentProfileId
        // CompanyName, TextToPay, IsTextToPayVerified, TextOnNewInvoice, the raw request and
        // response fields, both status codes, CCBTextToPayUpdate and TextToPayXML go out with the
        // same fixed values on every resend. Only the IDs, payment fields, phone, due-date text
        // settings and account numbers change between calls.
        map["CompanyName"] = ""
        map["TextToPay"] = true
        map["PaymentToken"] = info.paymentToken
        map["PaymentTypeId"] = info.paymentTypeId
        map["PaymentAccount"] = info.paymentAccount
        map["IsTextToPayVerified"] = false
        map["TextOnNewInvoice"] = 0
        map["Phone"] = phone.trimOrEmpty()
        map["TextOnDueDate"] = info.textOnDueDate
        map["TextBeforeDueDate"] = info.textBeforeDueDate
        // The account numbers come from getSelectedAddress, while fetchPaymentProfileByToken reads
        // getCurrentServiceAddress. Changes to either method should keep this difference in mind.
        map["UtilityAccountNumber"] = address?.utilityAccountNumber.trimOrEmpty()
        map["AccountNumber"] = address?.accountNumber.trimOrEmpty()
        map["RawRequest"] = ""
        map["RawResponse"] = ""
        map["TextToPayStatus"] = 0
        map["TextToPayEmailStatus"] = 0
        map["CCBTextToPayUpdate"] = false
        map["TextToPayXML"] = ""
        // This call uses AppUtils2 for the language code, where the other view models use
        // AppUtils.
        map["LanguageCode"] = AppUtils2.getLanguageCode()
        // This request uses sendRequest with the URL, tag and map passed by position, not
        // sendWithFiles. onResult posts its reply only if it is a String.
        billingRepository.get().sendRequest(
            "https://billing.example/API/Billing/ResendVerificationText",
            "RESEND_VERIFICATION_TEXT",
            map
        )
    }

    fun fetchPaymentProfileByToken(paymentToken: String) {
        // Without a current service address the user ID becomes an empty string and the fetch
        // still runs.
        val userId = SessionManager.getCurrentServiceAddress()?.userID ?: ""
        paymentRepository.get().fetchProfileByToken(userId, paymentToken)
    }
}
