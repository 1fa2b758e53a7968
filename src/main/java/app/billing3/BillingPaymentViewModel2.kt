/*
 * Sends billing and payment requests through a BillingFetcher and routes each reply, by its
 * request tag, into one of the LiveData fields that screens observe. Each request method builds a
 * parameter map from session values, such as the service address and encrypted user ID, plus the
 * language code, and hands it with a tag to sendWithFiles. The reply's tag then decides, in
 * onResult, which field is posted. Successes are cast to that field's type; failures become an
 * ErrorDetails on the inherited liveData, with a user-facing message picked from the error code.
 */
package app.billing3

import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import api.wrapper.BillingFetcher
import app.billing.Bill2
import app.billing.Charge
import app.billing.CustomerInfo
import app.billing.MinMaxAmount
import app.billing.PaymentSummary
import app.billing.ResponseData
import app.billing.Statements
import app.core.base.LazyProvider
import app.util.StringUtils
import app.maps2.MapHelpers
import app.model.contact.PaymentProfile
import app.model.contact.TokenHolder
import app.ui.util.AppUtils
import app.ui.util.SessionManager
import app.ui.util.isValidText
import app.ui.util.trimNonNull
import app.api.ApiRequestSender.Companion.sendWithFiles
import app.ui.util.trimOrEmpty
import com.pelnelio.scm.module.billing.model.BillConfigData
import com.pelnelio.scm.module.billing.model.GetAutoPayData
import com.pelnelio.scm.module.billing.model.GetScheduledPayment
import com.pelnelio.scm.module.billing.network.UtilityBillingResponse
import payment.PaymentRequestClient

class BillingPaymentViewModel2 : BaseViewModel() {

    /**
     * Built from a lambda that passes this view model to the fetcher, which ties the fetcher to
     * this view model; every request method reads it through getBillingRepo.
     */
    val billingRepo = LazyProvider { BillingFetcher(this) }
    val paymentRepo = LazyProvider { PaymentRequestClient(this) }

    val paymentMethods = MutableLiveData<List<PaymentProfile>>()
    val netConfigBills = MutableLiveData<List<BillConfigData>>()
    /**
     * Filled by PRE_LOGIN_PAYMENTS, MAKE_PAYMENT and MAKE_SCHEDULED_PAYMENT alike, so the value
     * alone does not tell an observer which of the three posted it.
     */
    val walletPayment = MutableLiveData<Charge>()
    val customerPaymentData = MutableLiveData<Bill2>()
    val currentBill = MutableLiveData<UtilityBillingResponse>()
    val prepaidBill = MutableLiveData<PaymentSummary>()
    val billingPopupDetails = MutableLiveData<Statements>()
    /**
     * Posted only when the GET_AUTHTOKEN_TAG payload really is a TokenHolder.
     */
    val authToken = MutableLiveData<TokenHolder>()
    val defaultProfile = MutableLiveData<PaymentProfile>()
    val convenienceFee = MutableLiveData<ResponseData>()
    val preLoginPayBill = MutableLiveData<CustomerInfo>()
    val paymentExtension = MutableLiveData<String>()
    val oneTimePayment = MutableLiveData<Charge>()
    val autoPay = MutableLiveData<ArrayList<GetAutoPayData>>()
    val scheduledPayments = MutableLiveData<ArrayList<GetScheduledPayment>>()
    val cancelScheduledPayment = MutableLiveData<String>()
    val walletPaymentResult = MutableLiveData<Charge>()
    /**
     * Posted only when MAX_AMOUNT_DATA carries a MinMaxAmount; any other payload leaves it
     * unchanged.
     */
    val minMaxAmount = MutableLiveData<MinMaxAmount>()
    val cardExpiryFlag = MutableLiveData<Boolean>()

    /**
     * A success is posted only if requestCode matches one of the tags below exactly, spaces
     * included. Every ErrorResult is posted whatever its tag, and a response that is neither kind
     * does nothing.
     */
    override fun onResult(requestCode: String?, responseCode: ApiResponse) {
        if (responseCode is SuccessResult) {
            // Each branch casts data to the class of its field, so a payload of a different class
            // throws here instead of reaching the observer.
            when (requestCode) {
                "GET_AUTOPAY" -> autoPay.postValue(responseCode.data as ArrayList<GetAutoPayData>)
                "GET_CURRENT_BILL" -> currentBill.postValue(responseCode.data as UtilityBillingResponse)
                "GET_BILLING_POPUP_DETAILS" -> billingPopupDetails.postValue(responseCode.data as Statements)
                "PRE_LOGIN_PAYMENTS" -> walletPayment.postValue(responseCode.data as Charge)
                "PRE_LOGIN_BILLING_AUTH" -> preLoginPayBill.postValue(responseCode.data as CustomerInfo)
                "GET_PAYMENT_CUSTOMER_DETAILS" -> customerPaymentData.postValue(responseCode.data as Bill2)
                "GET_PAYMENT_METHOD_TAG" -> paymentMethods.postValue(responseCode.data as List<PaymentProfile>)
                "MAKE_PAYMENT" -> walletPayment.postValue(responseCode.data as Charge)
                "WALLET_PAYMENT" -> walletPaymentResult.postValue(responseCode.data as Charge)
                "MAKE_SCHEDULED_PAYMENT" -> walletPayment.postValue(responseCode.data as Charge)
                "CANCEL_SCHEDULED_PAYMENT" -> cancelScheduledPayment.postValue(responseCode.data as String)
                "GET_SCHEDULED_PAYMENT_LIST" -> scheduledPayments.postValue(responseCode.data as ArrayList<GetScheduledPayment>)
                "GET_NET_CONFIGURE_BILLING" -> netConfigBills.postValue(responseCode.data as List<BillConfigData>)
                "CONVENIENCE FEE" -> convenienceFee.postValue(responseCode.data as ResponseData)
                "GET_PREPAID_BILL" -> prepaidBill.postValue(responseCode.data as PaymentSummary)
                "GET_AUTHTOKEN_TAG" -> {
                    // Checked with is rather than a cast, so any other payload leaves both the
                    // session cache and authToken untouched. The cache is written before the post,
                    // so it is already set when observers run.
                    if (responseCode.data is TokenHolder) {
                        SessionManager.cachedUser = responseCode.data
                        authToken.postValue(responseCode.data)
                    }
                }
                "GET_DEFAULT_PROFILE" -> defaultProfile.postValue(responseCode.data as PaymentProfile)
                "PAYMENT_EXTENSION" -> paymentExtension.postValue(responseCode.data as String)
                "ONE_TIME_PAYMENT" -> oneTimePayment.postValue(responseCode.data as Charge)
                "MAX_AMOUNT_DATA" -> if (responseCode.data is MinMaxAmount) minMaxAmount.postValue(responseCode.data)
                "IS_CARD_EXPIRY_DATA" -> cardExpiryFlag.postValue(responseCode.data as Boolean)
            }
        } else if (responseCode is ErrorResult) {
            val code = responseCode.errorCodeString
            // The mapped text is used only when the code is valid text and
            // MapHelpers.isHandledErrorCode accepts it; otherwise errMessage passes through as
            // received. For example, SCM009 gives the maximum-amount message. A handled code that
            // is not listed falls back to errMessage, or to the generic payment text if errMessage
            // is not valid text.
            val msg = if (code.isValidText() && MapHelpers.isHandledErrorCode(code)) when (code) {
                "SCM113", "SCM114", "SCM110", "SCM005", "SCM100", "SCM108", "SCM107", "SCM109" -> "Please try a different payment method."
                "SCM002", "SCM004", "SCM007", "SCM103", "SCM115", "SEW001" -> "We are unable to process your payment. Please try a different payment method."
                "SCM006", "SCM013" -> "Your session has expired."
                "SCM009" -> "Your payment amount is greater than the maximum allowed amount in a single transaction."
                "SCM011" -> "You've reached the maximum number of monthly payments allowed."
                "SCM022", "SCM101" -> "We were not able to process this request. Please try again later."
                "SCM003" -> "Payment method already added."
                else -> if (responseCode.errMessage.isValidText()) responseCode.errMessage else "We are unable to process your payment. Please try a different payment method."
            } else responseCode.errMessage
            // The raw code and apiErrorMessage travel with the chosen message, so observers can
            // still branch on the code, and requestCode tells them which call failed.
            liveData.postValue(
                ErrorDetails(
                    requestCode,
                    msg,
                    responseCode.statusCode,
                    errorCodeString = responseCode.errorCodeString,
                    apiErrorMessage = responseCode.apiErrorMessage
                )
            )
        }
    }

    fun getBillingRepo(): BillingFetcher = billingRepo.get()

    /**
     * The failures that onResult posts to liveData, read as what they are.
     */
    @Suppress("UNCHECKED_CAST")
    val _liveData: MutableLiveData<ErrorDetails>
        get() = liveData as MutableLiveData<ErrorDetails>

    // Scheduled Payments
    fun getScheduledPayments() {
        val repo = getBillingRepo()
        val params = StringUtils.createParams(repo)
        // A missing service address sends an empty account number instead of failing. The reply
        // arrives under GET_SCHEDULED_PAYMENT_LIST.
        params["UtilityAccountNumber"] = SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""
        params["UserID"] = SessionManager.getEncryptedUserId()
        params["LanguageCode"] = AppUtils.getLanguageCode()
        repo.sendWithFiles("https://api.utility.example/API/Billing/GetSchedulePayment", "GET_SCHEDULED_PAYMENT_LIST", params)
    }

    fun cancelScheduledPayment(futurePayId: Int) {
        val repo = getBillingRepo()
        val params = StringUtils.createParams(repo)
        // Unlike getScheduledPayments, the key starts lowercase and the number goes through
        // trimOrEmpty rather than an elvis default.
        params["utilityAccountNumber"] = SessionManager.getServiceAddress()?.utilityAccountNumber.trimOrEmpty()
        params["UserID"] = SessionManager.getEncryptedUserId()
        params["LanguageCode"] = AppUtils.getLanguageCode()
        // Stored as an Int, so the map holds mixed value types. The server's reply string is
        // posted to cancelScheduledPayment.
        params["FuturePayId"] = futurePayId
        repo.sendWithFiles("https://api.utility.example/API/Billing/CancelSchedulePayment", "CANCEL_SCHEDULED_PAYMENT", params)
    }

    // Payment Extension
    fun setPaymentExtension(billingId: String?) {
        val repo = getBillingRepo()
        val params = StringUtils.createParams(repo)
        // Uses defaultAccountNumber rather than utilityAccountNumber. billingId is put as given,
        // even when null.
        params["AccountNumber"] = SessionManager.getServiceAddress()?.defaultAccountNumber ?: ""
        params["BillingId"] = billingId
        params["LanguageCode"] = AppUtils.getLanguageCode()
        params["UserID"] = SessionManager.getEncryptedUserId()
        repo.sendWithFiles("https://api.utility.example/API/Billing/SetPaymentExtension", "PAYMENT_EXTENSION", params)
    }

    /**
     * Builds its own map instead of using createParams and reads no session values, because the
     * caller supplies the account number and phone. Zipcode is always empty, and the reply lands
     * in preLoginPayBill.
     */
    fun preLoginBillingAuth(utilityAccountNumber: String?, mobilePhone: String?) {
        val repo = getBillingRepo()
        repo.sendWithFiles(
            "https://api.utility.example/Services/PrepaidBilling/OneTimePaymentVerification",
            "PRE_LOGIN_BILLING_AUTH",
            hashMapOf<String, Any?>(
                "UtilityAccountNumber" to utilityAccountNumber,
                "MobilePhone" to trimNonNull(mobilePhone),
                "LanguageCode" to AppUtils.getLanguageCode(),
                "Zipcode" to ""
            )
        )
    }
}
