/*
 * Builds request parameters for billing endpoints and passes them to the inherited sendWithFiles,
 * together with an endpoint and a tag string. The parameters come from SessionManager's default
 * service address and encrypted user id, plus the language code from AppUtils2. Replies are parsed
 * by the BillingRequestHandler that createParser returns. Its dispatch chooses a parser by the
 * same tag strings used here, so a tag renamed on one side must be renamed on the other.
 * SessionManager is read again on every call, so each request carries whatever default address is
 * set when the method runs. No method returns a value.
 */
package api.wrapper

import app.core.base.LazyProvider
import app.api.ApiRequestSender
import api.base.ResponseParser
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.trimOrEmpty
import app.ui.util.SessionManager
import api.client.BaseViewModel

/**
 * Sends billing requests: autopay details, current bill and prepaid bill.
 *
 * Provides API-calling methods like:
 *   - [fetchCurrentBill]
 *   - [fetchPrepaidBill]
 *   - [fetchAutopay]
 */
class BillingFetcher(callback: BaseViewModel) : ApiRequestSender(callback) {
    /**
     * apiLazy holds the BillingRequestHandler that createParser hands back as this sender's
     * response parser.
     */
    private val apiLazy = LazyProvider { BillingRequestHandler() }
    override fun createParser(): ResponseParser = apiLazy.value

    /**
     * Fetches recurring payment (autopay) details for the selected account.
     */
    fun fetchAutopay() {
        // Each value read through getDefaultServiceAddress()?. falls back to an empty string
        // through orEmpty when no default address is set, so these keys never hold null in params.
        val params = HashMap<String, Any?>()
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        params["UtilityAccountNumber"] =
            SessionManager.getDefaultServiceAddress()?.utilityAccountNumber.orEmpty()
        // Autopay sends the address's defaultAccountNumber, while the other requests in this class
        // send its accountNumber.
        params["AccountNumber"] =
            SessionManager.getDefaultServiceAddress()?.defaultAccountNumber.orEmpty()
        // The key is spelled UserId here and in checkCardExpiry, but UserID in the bill requests;
        // each is sent exactly as written.
        params["UserId"] = SessionManager.getEncryptedUserId()
        // GET_AUTOPAY matches a dispatch branch in BillingRequestHandler, which sends the reply
        // through parseTaggedResponse.
        sendWithFiles(
            "https://api.example/API/Billing/GetAccountRecurringPayment",
            "GET_AUTOPAY",
            params
        )
    }

    /**
     * Get current bill details.
     */
    fun fetchCurrentBill() {
        val params = HashMap<String, Any?>()
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        params["UserID"] = SessionManager.getEncryptedUserId()
        params["AccountNumber"] = SessionManager.getDefaultServiceAddress()?.accountNumber.orEmpty()
        // IsBillPDF goes as the String "0" here but as the Int 0 in fetchPrepaidBill, so the two
        // requests serialize different value types.
        params["IsBillPDF"] = "0"
        params["UtilityAccountNumber"] =
            SessionManager.getDefaultServiceAddress()?.utilityAccountNumber.orEmpty()
        params["IsDashboard"] = 1

        sendWithFiles(
            "https://api.example/Services/Billing/GetBill",
            "GET_CURRENT_BILL",
            params
        )
    }

    /**
     * Fetches the bill details that the current bill screen shows beside the bill.
     */
    fun getBillingPopupDetails() {
        val params = HashMap<String, Any?>()
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        params["UserID"] = SessionManager.getEncryptedUserId()
        params["AccountNumber"] = SessionManager.getDefaultServiceAddress()?.accountNumber.orEmpty()
        params["UtilityAccountNumber"] =
            SessionManager.getDefaultServiceAddress()?.utilityAccountNumber.orEmpty()
        sendWithFiles(
            "https://api.example/API/Billing/GetBillingPopupDetails",
            "GET_BILLING_POPUP_DETAILS",
            params
        )
    }

    /**
     * Get Prepaid bill detailed breakup.
     */
    fun fetchPrepaidBill() {
        val params = HashMap<String, Any?>()

        params["AccountNumber"] = SessionManager.getDefaultServiceAddress()?.accountNumber.orEmpty()
        // Only this method passes the utility account number through trimOrEmpty instead of
        // orEmpty.
        params["UtilityAccountNumber"] =
            SessionManager.getDefaultServiceAddress()?.utilityAccountNumber.trimOrEmpty()
        params["UserID"] = SessionManager.getEncryptedUserId()
        params["IsBillPDF"] = 0
        params["IsPreLogin"] = 0
        params["BillingDate"] = "0001-01-01T00:00:00"
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        params["IsDashboard"] = 1
        params["DateFormats"] = "d-MMM-yy"
        // CurrencySymbols is read from AppUtils.getCurrencyFormat at call time, while most of the
        // other entries in this block are fixed literals.
        params["CurrencySymbols"] = AppUtils.getCurrencyFormat()
        params["TimeZoneName"] = "India Standard Time"
        params["UptoDecimalPlaces"] = 2
        params["InvoiceNumber"] = ""

        // GetPrePaidBillData endpoint
        sendWithFiles(
            "https://api.example/Services/PrepaidBilling/GetPrePaidBillData",
            "GET_PREPAID_BILL",
            params
        )
    }

    /**
     * Asks whether the saved card of the selected account has expired.
     */
    fun checkCardExpiry() {
        val params = HashMap<String, Any?>()
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        params["UserId"] = SessionManager.getEncryptedUserId()
        params["AccountNumber"] = SessionManager.getDefaultServiceAddress()?.accountNumber.orEmpty()
        params["UtilityAccountNumber"] =
            SessionManager.getDefaultServiceAddress()?.utilityAccountNumber.orEmpty()
        // The IS_CARD_EXPIRY_DATA tag is routed by dispatch to parseContentResponse rather than to
        // parseResponse.
        sendWithFiles(
            "https://api.example/PaymentAdapter/api/Profile/IsCardExpiry",
            "IS_CARD_EXPIRY_DATA",
            params
        )
    }
}
