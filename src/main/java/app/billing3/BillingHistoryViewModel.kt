/*
 * Fetches prepaid and billing history for the account held in AccountSession and publishes each
 * reply through its own LiveData. Each fetch method takes a BillingFetcher from requestProvider,
 * fills a parameter map with account, user and date fields, and sends it with a tag. onResult
 * switches on that same tag to choose the LiveData to post to. Failures under any tag go to the
 * inherited liveData as ErrorDetails, so observers need both that stream and the specific field.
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
import app.billing.Address
import app.billing.Schedule
import app.core.base.LazyProvider
import app.util.StringUtils
import app.session.AccountSession
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.cache.sync.UtilityDataProvider
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import java.util.ArrayList

class BillingHistoryViewModel : BaseViewModel() {
    val prepaidDailyCharges = MutableLiveData<ArrayList<*>?>()
    val billSummary = MutableLiveData<Address?>()
    val billSummaryList = MutableLiveData<ArrayList<*>?>()
    /**
     * Supplies the BillingFetcher that each fetch method casts out of get(); it is constructed
     * with this view model as its argument.
     */
    val requestProvider: LazyProvider<Any?> = LazyProvider {
        BillingFetcher(
            this
        )
    }
    val prepaidBillingDetail = MutableLiveData<ArrayList<*>?>()
    val prepaidPaymentSummary = MutableLiveData<ArrayList<*>?>()
    val billHistory = MutableLiveData<Schedule?>()
    val transactionStatements = MutableLiveData<ArrayList<*>?>()


    /**
     * Each success case casts data straight to its LiveData's type, so a reply of another type, or
     * with null data, throws instead of posting. A tag not listed here is dropped with no post.
     */
    override fun onResult(transactionId: String?, responseBody: ApiResponse?) {
        when (responseBody) {
            is SuccessResult -> {
                when(transactionId){
                    "GET_BILL_HISTORY" -> {
                        billHistory.postValue(responseBody.data as Schedule)
                    }
                    "GET_PREPAID_HISTORY_DATA" -> {
                        prepaidDailyCharges.postValue(responseBody.data as ArrayList<*>)
                    }
                    "GET_BILL_SUMMERY" -> {
                        billSummaryList.postValue(responseBody.data as ArrayList<*>)
                    }
                    "GET_BILL_SUMMARY" -> {
                        billSummary.postValue(responseBody.data as Address)
                    }
                    "GET_PAYMENT_DETAILS_PREPAID" -> {
                        prepaidPaymentSummary.postValue(responseBody.data as ArrayList<*>)
                    }
                    "GET_BILLING_DETAIL_PREPAID" -> {
                        prepaidBillingDetail.postValue(responseBody.data as ArrayList<*>)
                    }
                    "GET_TRANSACTION_DATA" -> transactionStatements.postValue(responseBody.data as ArrayList<*>)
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
     * Asks for per-day prepaid charges between the two dates for the current service address; the
     * reply lands in prepaidDailyCharges.
     */
    fun fetchDailyEnergy(
        fromDate: String,
        toDate: String
    ) {
        val request: BillingFetcher = requestProvider.get() as BillingFetcher
        val map = StringUtils.createParamMap(request)
        val accountnumber: ServiceAddress? = AccountSession.getServiceAddress()
        // With no service address in the session, both account fields are sent as empty strings
        // and the request still goes out.
        map["AccountNumber"] = accountnumber?.accountNumber ?: ""
        map["UserId"] = SessionManager.getEncryptedUserId()
        map["LanguageCode"] = AppUtils2.getLanguageCode()

        val address: ServiceAddress? = AccountSession.getServiceAddress()
        map["UtilityAccountNumber"] = address?.utilityAccountNumber ?: ""

        map["FromDate"] = fromDate
        map["ToDate"] = toDate
        map["GroupId"] = 0
        request.sendWithFiles("https://api.utility.example/Services/PrepaidBilling/GetDailyEnergyStatement", "GET_PREPAID_HISTORY_DATA", map)
    }

    /**
     * Sends the account and date range to the prepaid payment-details endpoint, and results post
     * to prepaidPaymentSummary. This map carries no language code or utility account number.
     */
    fun fetchPaymentDetails(fromDate: String, toDate: String) {
        val request: BillingFetcher = requestProvider.get() as BillingFetcher

        val map = StringUtils.createParamMap(request)
        val serviceAddress: ServiceAddress? = AccountSession.getServiceAddress()
        map["AccountNumber"] = serviceAddress?.accountNumber ?: ""
        map["UserID"] = SessionManager.getEncryptedUserId()
        map["FromDate"] = fromDate
        map["ToDate"] = toDate
        request.sendWithFiles("https://api.utility.example/API/Prepaid/GetPaymentDetailsForAccountNumber", "GET_PAYMENT_DETAILS_PREPAID", map)
    }

    /**
     * Requests transaction statements for the given range, and the reply posts to
     * transactionStatements. Null dates are put into the map as null values.
     */
    fun fetchTransactions(fromDate: String?, todate: String?) {
        val fetch = requestProvider.get() as BillingFetcher
        val map = StringUtils.createParamMap(fetch)
        map["AccountNumber"] =
            AccountSession.getServiceAddress()?.accountNumber ?: ""
        map["UserId"] = SessionManager.getEncryptedUserId()
        map["LanguageCode"] = AppUtils2.getLanguageCode()
        map["UtilityAccountNumber"] = AccountSession.getServiceAddress()?.utilityAccountNumber ?: ""
        map["startDateTime"] = fromDate
        map["endDateTime"] = todate
        // The time-zone offset in minutes comes from the cached utility data; if that data or its
        // offset is missing, an empty string is sent instead.
        val offSet =
            UtilityDataProvider.getUtilityData()?.getTimeZoneOffsetMinutes() ?: ""
        map["offSet"] = offSet
        map["start"] = 0
        map["length"] = 0
        map["draw"] = 1
        fetch.sendWithFiles("https://api.utility.example/Services/PrepaidBilling/GetTransactionsDetails", "GET_TRANSACTION_DATA", map)
    }


}
