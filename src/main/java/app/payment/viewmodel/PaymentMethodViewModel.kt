/*
 * Serves the payment-method screens: each request method sends a call through one of two lazily
 * built clients, and onResult routes the reply by its tag string to the matching LiveData.
 * ServiceFactory decides which client each LazyProvider builds, and both clients get this view
 * model as their owner. Success payloads are sent with postValue, so observers receive them on the
 * main thread later. Any ErrorResult is wrapped in ErrorDetails and posted to the inherited
 * liveData with the same tag, so observers can tell which call failed.
 */
package app.payment.viewmodel

import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.api.ApiRequestSender
import app.core.base.LazyProvider
import app.maps2.MapHelpers
import app.ui.util.SessionManager
import app.ui.util.UrlBuilder
import app.ui.util.isValidText
import api.wrapper.BillingFetcher
import com.pelnelio.scm.module.billing.model.AchTypeData
import com.pelnelio.scm.module.billing.model.GetAutoPayData
import app.model.contact.PaymentProfile
import app.model.contact.AccountResponse
import app.model.contact.TokenHolder
import payment.PaymentRequestClient

class PaymentMethodViewModel : BaseViewModel() {

    /**
     * Kind 1 builds a PaymentRequestClient and kind 0 builds a BillingFetcher. The repository and
     * profileRepository getters cast to exactly those types, so swapping the kinds would make both
     * getters throw.
     */
    val repositoryLazy = LazyProvider(ServiceFactory(this, 1))
    val profileRepositoryLazy = LazyProvider(ServiceFactory(this, 0))

    val updatePaymentMethodResult = MutableLiveData<PaymentProfile>()
    val deleteCreditCardResult = MutableLiveData<String>()
    val updateDefaultCardResult = MutableLiveData<String>()
    val paymentMethodsResult = MutableLiveData<ArrayList<PaymentProfile>>()
    val authTokenResult = MutableLiveData<TokenHolder>()
    val achTypeResult = MutableLiveData<ArrayList<AchTypeData>>()
    val addWalletProfileResult = MutableLiveData<PaymentProfile>()
    val routingNumberResult = MutableLiveData<AccountResponse>()
    val autopayResult = MutableLiveData<ArrayList<GetAutoPayData>>()

    val repository: PaymentRequestClient
        get() = repositoryLazy.value as PaymentRequestClient

    val profileRepository: BillingFetcher
        get() = profileRepositoryLazy.value as BillingFetcher

    /**
     * Success tags not listed here are ignored. Some branches check the payload type and silently
     * drop a mismatch. The ROUTING_NUMBER, ACH_TYPE, DELETE, DEFAULT_CARD and AUTOPAY branches
     * cast directly and throw on any other payload type.
     */
    override fun onResult(tag: String?, response: ApiResponse) {
        if (response is SuccessResult) {
            when (tag) {
                "GET_AUTHTOKEN_TAG" -> {
                    val data = response.data
                    if (data is TokenHolder) {
                        SessionManager.getCachedLoginData()
                        SessionManager.setCachedUser(data)
                        authTokenResult.postValue(response.data)
                    }
                }
                "GET_ROUTING_NUMBER" -> {
                    routingNumberResult.postValue(response.data as AccountResponse)
                }
                "GET_ACH_TYPE" -> {
                    achTypeResult.postValue(response.data as ArrayList<AchTypeData>)
                }
                "UPDATE_PAYMENT_METHOD_TAG" -> {
                    val data = response.data
                    if (data is PaymentProfile) {
                        updatePaymentMethodResult.postValue(data)
                    }
                }
                "GET_PAYMENT_METHOD_TAG" -> {
                    val data = response.data
                    if (data is List<*>) {
                        // The is-List check accepts any List, but this cast only succeeds for an
                        // ArrayList.
                        val list = data as ArrayList<PaymentProfile>
                        paymentMethodsResult.postValue(list)
                    }
                }
                "ADD_WALLET_PROFILE" -> {
                    val data = response.data
                    if (data is PaymentProfile) {
                        addWalletProfileResult.postValue(data)
                    }
                }
                "DELETE_CREDIT_CARD_TAG" -> {
                    deleteCreditCardResult.postValue(response.data as String)
                }
                "UPDATE_DEFAULT_CARD_TAG" -> {
                    updateDefaultCardResult.postValue(response.data as String)
                }
                "GET_AUTOPAY" -> {
                    autopayResult.postValue(response.data as ArrayList<GetAutoPayData>)
                }
            }
        } else if (response is ErrorResult) {
            val msg = if (isValidText(response.errorCodeString) && MapHelpers.isHandledErrorCode(response.errorCodeString)) response.errMessage else response.errMessage
            liveData.postValue(ErrorDetails(tag, msg, response.statusCode, 0, response.errorCodeString, response.apiErrorMessage))
        }
    }

    /**
     * Passes customerRefNum and then userId to appendPath on the Profile base URL. It sends an
     * empty params map and reuses one empty map for the three map arguments of execute.
     */
    fun updatePaymentMethod(allPaymentMethodData: PaymentProfile) {
        val currentAccount = SessionManager.getCurrentServiceAddress()
        val service = repository
        // Throws if SessionManager holds no account.
        val userId = currentAccount!!.userID
        val utilityAccountNumber = currentAccount.utilityAccountNumber
        val accountNumber = currentAccount.accountNumber

        val queryParams: Map<String, String> = emptyMap()
        val params = HashMap<String, String>()
        val urlBuilder = UrlBuilder("https://api.utility.example/PaymentAdapter/api/Profile")
        urlBuilder.appendPath(allPaymentMethodData.customerRefNum, allPaymentMethodData.userId.toString())
        val url = urlBuilder.build()

        // The reply comes back to onResult under UPDATE_PAYMENT_METHOD_TAG. It is posted to
        // updatePaymentMethodResult only when its payload is a PaymentProfile.
        service.execute(
            url, "UPDATE_PAYMENT_METHOD_TAG", params,
            queryParams, queryParams, false, true, 4, 1, queryParams, true
        )
    }

    /**
     * Does not build a URL itself. It passes the four strings to repository.fetchAllProfiles, and
     * that client sets the tag the reply arrives under.
     */
    fun fetchAuthToken(
        userId: String,
        utilityAccountNumber: String,
        accountNumber: String,
        accessToken: String,
        isNeedRoutingNumber: Boolean
    ) {
        repository.fetchAllProfiles(userId, utilityAccountNumber, accountNumber, accessToken)
    }

    // Another name callers use for fetchAuthToken: both load every payment profile.
    fun fetchPaymentProfiles(
        userId: String,
        utilityAccountNumber: String,
        accountNumber: String,
        accessToken: String,
        isNeedRoutingNumber: Boolean
    ) = fetchAuthToken(userId, utilityAccountNumber, accountNumber, accessToken, isNeedRoutingNumber)

    /**
     * Appends userId before customerRefNum, the reverse of updatePaymentMethod. The request goes
     * out through ApiRequestSender.sendWithFiles with an empty params map. The reply is posted to
     * updateDefaultCardResult as a String.
     */
    fun setDefaultPaymentMethod(
        userId: String,
        accountNumber: String,
        profile: PaymentProfile
    ) {
        val service = repository

        val params = HashMap<String, String>()

        val urlBuilder = UrlBuilder("https://api.utility.example/PaymentAdapter/api/Profile/SetDefaultPayment")
        urlBuilder.appendPath(profile.userId.toString(), profile.customerRefNum)
        val url = urlBuilder.build()

        ApiRequestSender.sendWithFiles(
            service, url, "UPDATE_DEFAULT_CARD_TAG", params
        )
    }
}
