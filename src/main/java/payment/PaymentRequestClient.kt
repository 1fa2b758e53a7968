package payment

import api.base.ResponseParser
import api.client.BaseViewModel
import app.api.ApiRequestSender
import app.core.base.LazyProvider
import app.params.CommonUtils
import app.model.contact.PaymentProfile
import app.ui.util.SessionManager
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.isValidText
import app.ui.util.trimOrEmpty
import api.wrapper.BillingFetcher
import app.api.ApiRequestSender.Companion.sendWithFiles
import app.billing.ReceiptDetails
import app.billing2.ApiClientIdType
import app.model.contact.TokenHolder
import app.ui.BaseFragment

/**
 * Handles API requests for payment operations.
 */
class PaymentRequestClient(callback: BaseViewModel) : ApiRequestSender(callback) {
    /**
     * createParser casts whatever this provider yields, so the factory must always produce a
     * ResponseParser.
     */
    val provider = LazyProvider<Any?>(PaymentParserFactory)

    /**
     * Returns the payment response parser, created on first use.
     */
    override fun createParser(): ResponseParser {
        // If the factory ever returns another type, this cast throws ClassCastException.
        return provider.get() as ResponseParser
    }

    /**
     * Fetches all payment profiles for a given user
     */
    fun fetchAllProfiles(
        userId: String,
        utilityAccountNumber: String,
        accountNumber: String,
        token: String
    ) {
        // The tag must match a branch in PaymentResponseParser.parseError so the response goes to
        // the right parser.
        val url = "https://gateway.example/PaymentAdapter/api/Profile/GetAllProfile/$userId"
        val data = HashMap<String, Any?>()
        // The map is empty, so the URL path is the only request input.
        sendWithFiles(
            url,
            "GET_PAYMENT_METHOD_TAG",
            data
        )
    }

    /**
     * Fetches a payment profile by its payment token
     */
    fun fetchProfileByToken(userId: String?, paymentToken: String) {
        // A null userId is written into the path as the text "null".
        val url = "https://gateway.example/PaymentAdapter/api/Profile/GetProfileByToken/$userId/$paymentToken"
        val data = HashMap<String, Any?>()
        sendWithFiles(
            url,
            "GET_PAYMENT_PROFILE_BY_TOKEN",
            data
        )
    }

    /**
     * Pays [amount] of the bill in [receipt] with its chosen payment method, authorised by the
     * payment-identity [token]. The answer is a billing answer, so it is read by a BillingFetcher
     * of the same view model and comes back as PRE_LOGIN_PAYMENTS.
     */
    fun makePayment(
        fragment: BaseFragment,
        clientType: ApiClientIdType,
        receipt: ReceiptDetails,
        token: TokenHolder?,
        amount: String
    ) {
        fragment.showProgress()
        val params = HashMap<String, Any?>()
        params["AccountNumber"] = receipt.status?.accountNumber.trimOrEmpty()
        params["UtilityAccountNumber"] = receipt.status?.utilityAccountNumber.trimOrEmpty()
        params["PaymentMethod"] = receipt.provider?.paymentMethod.trimOrEmpty()
        params["CustomerRefNum"] = receipt.provider?.customerRefNum.trimOrEmpty()
        params["PaymentTokenGuid"] = receipt.provider?.paymentTokenGuid.trimOrEmpty()
        params["Amount"] = amount
        params["AuthToken"] = token?.token.trimOrEmpty()
        params["ClientType"] = clientType.name
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        BillingFetcher(listener as BaseViewModel).sendWithFiles(
            "https://api.example/API/Billing/PreLoginPayment",
            "PRE_LOGIN_PAYMENTS",
            params
        )
    }

    companion object {

        /**
         * Fills API parameters for a bank (ACH) payment request.
         *
         * @param userId the user's account identifier
         * @param profile the bank payment profile details
         * @param params the HashMap to be populated with the required values
         */
        @JvmStatic
        fun fillBankPaymentParams(
            userId: String,
            profile: PaymentProfile,
            params: HashMap<String, Any?>
        ) {
            // Populate base payment parameters
            params["serviceAccountNumber"] = trimOrEmpty( SessionManager.getSelectedServiceAddress()?.utilityAccountNumber)
            // When no service address is selected, trimOrEmpty receives null for these account
            // fields.
            params["bpNumber"] = trimOrEmpty( SessionManager.getSelectedServiceAddress()?.customerNumber)
            params["languageCode"] = AppUtils2.getLanguageCode()
            CommonUtils.putStringAndInt(params, "companyCode", "", 0, "vendorID")
            params["isDuplicatePayment"] = false

            // Add bank transaction-specific fields
            params["bankAccountNum"] = profile.bankAccountNumber
            params["paymentType"] = profile.paymentType
            params["accounType"] = AppUtils.getAccountTypeCode()
            params["bankName"] = profile.bankName
            params["routingNumber"] = profile.bankRouting
            params["achType"] = profile.achType.toInt()

            // Customer information fields
            params["accountNumber"] = trimOrEmpty( SessionManager.getSelectedServiceAddress()?.utilityAccountNumber)
            // toInt throws NumberFormatException for ids that are not numeric or do not fit in an
            // Int, e.g. "12a" or "3000000000", before anything is sent.
            params["userID"] = userId.toInt()
            // Card fields are still sent on bank requests, as empty strings.
            params["ccExp"] = ""
            params["cardCVV"] = ""
            params["channeltype"] = "Android"
            params["firstName"] = profile.firstName
            params["lastName"] = profile.lastName
            params["customerName"] = profile.customerName
            params["addressLine1"] = profile.addressLine1
            params["addressLine2"] = ""
            params["state"] = getStateCode(profile)
            params["city"] = profile.billingCity
            params["zip"] = profile.zip
            params["countryCode"] = "US"
            // If the email fails isValidText, the key is left out of the map rather than sent
            // empty.
            if (isValidText(profile.email)) {
                params["email"] = profile.email
            }

            // Ownership and business details
            params["ownershipType"] = 1
            params["personalFirstName"] = trimOrEmpty( SessionManager.getLoginData()?.firstName)
            params["personalLastName"] = trimOrEmpty( SessionManager.getLoginData()?.lastName)
            params["businessName"] = trimOrEmpty( SessionManager.getLoginData()?.businessName)

            // Additional settings
            params["setDefaultPayment"] = profile.isLinked
            params["phone"] = SessionManager.getLoginData()?.mobileNumber ?: ""
            params["customerRefNum"] = trimOrEmpty( profile.customerRefNum)
        }

        /**
         * Fills API parameters for a card payment request.
         *
         * @param userId the user's account identifier
         * @param profile the card profile containing payment details
         * @param params the HashMap to be populated
         */
        @JvmStatic
        fun fillCardPaymentParams(
            userId: String,
            profile: PaymentProfile,
            params: HashMap<String, Any?>
        ) {
            // Fill standard fields
            params["serviceAccountNumber"] = trimOrEmpty( SessionManager.getSelectedServiceAddress()?.utilityAccountNumber)
            params["bpNumber"] = trimOrEmpty( SessionManager.getSelectedServiceAddress()?.customerNumber)
            params["languageCode"] = AppUtils2.getLanguageCode()
            CommonUtils.putStringAndInt(params, "companyCode", "", 0, "vendorID")
            params["isDuplicatePayment"] = false
            params["ccAccountNum"] = profile.creditCardNumber
            params["ccExp"] = profile.creditCardExpiry
            params["cardCVV"] = profile.cvv
            params["paymentMethodSubType"] = profile.cardTypeId
            params["accountNumber"] = trimOrEmpty( SessionManager.getSelectedServiceAddress()?.utilityAccountNumber)
            // The same toInt rule applies here: a non-numeric or out-of-range userId throws before
            // the map is complete.
            params["userID"] = userId.toInt()
            params["channeltype"] = "Android"
            params["firstName"] = profile.firstName
            params["lastName"] = profile.lastName
            params["customerName"] = profile.customerName
            params["addressLine1"] = profile.addressLine1
            params["state"] = getStateCode(profile)
            params["city"] = profile.billingCity
            params["zip"] = profile.zip
            params["countryCode"] = "US"
            if (isValidText(profile.email)) {
                params["email"] = profile.email
            }
            // Any account type code other than 2 is sent as 1, e.g. 3 becomes 1; the bank variant
            // sends the code unchanged.
            params["accounType"] = if (AppUtils.getAccountTypeCode() != 2) 1 else 2
            params["setDefaultPayment"] = profile.isLinked
            params["customerRefNum"] = trimOrEmpty( profile.customerRefNum)
        }

        /**
         * Returns the state code from the PaymentProfile.
         * If state code is valid, it is returned; otherwise, the first two characters of the state name are used.
         */
        @JvmStatic
        fun getStateCode(profile: PaymentProfile): String? {
            // Examples: billingStateCode "TX" is returned as is; otherwise billingState "Texas"
            // gives "Te"; a one-character or invalid billingState is returned unchanged.
            return when {
                isValidText(profile.billingStateCode) -> profile.billingStateCode
                isValidText(profile.billingState) && profile.billingState.length >= 2 ->
                    profile.billingState.substring(0, 2)
                else -> profile.billingState
            }
        }
    }
}
