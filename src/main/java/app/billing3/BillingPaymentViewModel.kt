/*
 * Drives the auto-pay, payment-method and direct-debit requests for the current account and routes
 * each tagged reply to its own LiveData. requestProvider yields a BillingFetcher for the auto-pay
 * and direct-debit calls, while serviceProvider yields a PaymentRequestClient used only by
 * sendToken. onResult switches on the tag each request was sent with. Some branches check the data
 * type and skip the post on a mismatch, while others cast and throw. Every error reply is posted
 * to the inherited liveData as ErrorDetails.
 */
package app.billing3

import app.api.ApiRequestSender.Companion.sendWithFiles
import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import api.wrapper.BillingFetcher
import app.billing.Contact
import app.core.base.LazyProvider
import app.util.StringUtils
import app.model.contact.PaymentProfile
import app.model.contact.TokenHolder
import app.session.AccountSession
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import com.pelnelio.scm.module.billing.network.UtilityBillingResponse
import java.util.ArrayList
import java.util.HashMap
import payment.PaymentRequestClient

class BillingPaymentViewModel : BaseViewModel() {
    /**
     * PaymentProviderLambda with id 0 builds a BillingFetcher and with id 1 a
     * PaymentRequestClient, each constructed with this view model.
     */
    val requestProvider: LazyProvider<Any?> = LazyProvider(PaymentProviderLambda(this, 0))
    val serviceProvider: LazyProvider<Any?> = LazyProvider(PaymentProviderLambda(this, 1))
    val directDebitData = MutableLiveData<ArrayList<*>?>()
    val paymentMethods = MutableLiveData<List<PaymentProfile>>()
    val paymentToken = MutableLiveData<TokenHolder?>()
    val paymentProfile = MutableLiveData<PaymentProfile?>()
    /**
     * Points at the same MutableLiveData object as paymentProfile, so a post to either is seen by
     * observers of both.
     */
    val paymentProfileAlias = paymentProfile
    val autoPayData = MutableLiveData<ArrayList<*>?>()
    val deleteAutoPayResult = MutableLiveData<Contact?>()
    val enrollAutoPayResult = MutableLiveData<Contact?>()
    val currentBill = MutableLiveData<UtilityBillingResponse?>()

    /**
     * The tag of an auto-pay request the enrolment screen is to send, such as ENROLL_AUTOPAY.
     */
    val success = MutableLiveData<String?>()


    override fun onResult(transactionId: String?, responseBody: ApiResponse?) {
        when (responseBody) {
            is SuccessResult -> {
                when (transactionId) {
                    "GET_DIRECT_DEBIT" -> {
                        responseBody.data.let {
                            directDebitData.postValue(it as ArrayList<*>)
                        }
                    }

                    "GET_PAYMENT_METHOD_TAG" -> {
                        // The cast checks only that data is a List; element types are not checked
                        // at runtime because of generic erasure, so a wrong element type fails
                        // later where an element is read.
                        paymentMethods.postValue(responseBody.data as List<PaymentProfile>)
                    }

                    "GET_AUTHTOKEN_TAG" -> {
                        // The token is stored in SessionManager.cachedUser before it is posted, so
                        // the cache is already filled when paymentToken observers run.
                        SessionManager.cachedUser = responseBody.data as TokenHolder
                        paymentToken.postValue(responseBody.data)
                    }

                    "GET_PAYMENT_PROFILE_BY_TOKEN" -> {
                        // A reply whose data is not a PaymentProfile, null included, is ignored
                        // with no post and no error. The ENROLL_AUTOPAY and DELETE_AUTOPAY
                        // branches apply the same check for Contact.
                        if (responseBody.data is PaymentProfile) {
                            paymentProfile.postValue(
                                responseBody.data
                            )
                        }
                    }

                    "ENROLL_AUTOPAY" -> {
                        if (responseBody.data is Contact) {
                            enrollAutoPayResult.postValue(responseBody.data)
                        }
                    }

                    "GET_CURRENT_BILL" -> {
                        currentBill.postValue(responseBody.data as UtilityBillingResponse)
                    }

                    "GET_AUTOPAY" -> {
                        autoPayData.postValue(responseBody.data as ArrayList<*>)
                    }

                    "DELETE_AUTOPAY" -> {
                        if (responseBody.data is Contact) {
                            deleteAutoPayResult.postValue(responseBody.data)
                        }
                    }
                }
            }

            is ErrorResult -> {
                liveData.postValue(
                    ErrorDetails(
                        transactionId,
                        responseBody.errMessage,
                        responseBody.statusCode
                    )
                )
            }
        }
    }



    /**
     * Removes an auto-pay record by posting to the same endpoint that enrollAutoPay uses, with
     * IsDeleted set to "1" and Id set to recurringId. The DELETE_AUTOPAY tag routes the reply to
     * deleteAutoPayResult.
     */
    fun deleteAutoPay(recurringId: String) {
        val fetch: BillingFetcher = requestProvider.get() as BillingFetcher
        val map = StringUtils.createParamMap(fetch)
        map["LanguageCode"] = AppUtils2.getLanguageCode()
        map["UtilityAccountNumber"] =
            AccountSession.getServiceAddress()?.utilityAccountNumber ?: ""
        map["AccountNumber"] =
            AccountSession.getServiceAddress()?.defaultAccountNumber ?: ""
        map["UserID"] = SessionManager.getEncryptedUserId()
        map["IsDeleted"] = "1"
        map["Id"] = recurringId

        fetch.sendWithFiles(
            "https://api.utility.example/API/Billing/SetAccountRecurringPayment",
            "DELETE_AUTOPAY", map
        )
    }

    /**
     * Enrolls auto-pay with the chosen payment method. payMethod and payId may be null and are
     * then put into the map as null, and PaymentConfigID is always 1 here.
     */
    fun enrollAutoPay(
        paymentSubType: Int, recurringDate: String,
        payMethod: String?, payId: String?
    ) {
        val fetch = requestProvider.get() as BillingFetcher

        val map = StringUtils.createParamMap(fetch)
        map["AccountNumber"] = AccountSession.getServiceAddress()?.defaultAccountNumber ?: ""
        map["PayTypeId"] = payMethod
        map["PayId"] = payId
        map["RecPaymentDate"] = recurringDate
        map["UtilityAccountNumber"] =
            AccountSession.getServiceAddress()?.utilityAccountNumber ?: ""
        map["LanguageCode"] = AppUtils2.getLanguageCode()
        map["UserID"] = SessionManager.getEncryptedUserId()
        map["PaymentConfigID"] = 1
        map["PaymentSubType"] = paymentSubType
        fetch.sendWithFiles(
            "https://api.utility.example/API/Billing/SetAccountRecurringPayment",
            "ENROLL_AUTOPAY", map
        )
    }

    /**
     * Asks the PaymentRequestClient for all payment profiles, passing the user ID, utility account
     * number and account number of the current service address together with the token. Each
     * missing value is passed as an empty string, and the user ID comes from the service address
     * rather than from SessionManager.
     */
    fun sendToken(token: String) {
        val address: ServiceAddress? = AccountSession.getServiceAddress()
        val userId = address?.userID ?: ""

        val address2: ServiceAddress? = AccountSession.getServiceAddress()
        val utilityAccountNumber = address2?.utilityAccountNumber ?: ""

        val address3: ServiceAddress? = AccountSession.getServiceAddress()
        val accountNumber = address3?.accountNumber ?: ""

        val fetch: PaymentRequestClient = serviceProvider.get() as PaymentRequestClient

        fetch.fetchAllProfiles(userId, utilityAccountNumber, accountNumber, token)
    }

    /**
     * Looks up direct-debit details from customer identity fields, and the reply posts to
     * directDebitData. The map is a plain HashMap rather than one from StringUtils.createParamMap,
     * so it holds only the six keys set below.
     */
    fun fetchDirectDebit(
        customerNumber: String,
        postCode: String, customerType: String, dateOfBirth: String,
        abnNumber: String
    ) {
        val client: BillingFetcher = requestProvider.get() as BillingFetcher
        val map: MutableMap<String, Any?> =
            HashMap()
        map["CustomerNo"] = customerNumber
        map["PostalCode"] = postCode
        map["LanguageCode"] = AppUtils2.getLanguageCode()
        map["CustomerType"] = customerType
        map["DOB"] = dateOfBirth
        map["ABN"] = abnNumber
        client.sendWithFiles(
            "https://api.utility.example/API/Account/GetLanneTra",
            "GET_DIRECT_DEBIT", map
        )
    }
}
