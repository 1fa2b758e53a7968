/*
 * Loads and saves the budget-bill setting of the account in AccountSession. fetchBudgetBill and
 * setBudgetBill each send a tagged request through a BillingFetcher from requestProvider. onResult
 * posts the saved budget to budgetBillData and the save result to budgetBillStatus, or an
 * ErrorDetails to the inherited liveData. undoModel only re-runs fetchBudgetBill.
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
import app.billing.PaymentHistory
import app.core.base.LazyProvider
import app.util.StringUtils
import app.session.AccountSession
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import com.pelnelio.scm.application.data.database.entities.ServiceAddress

class BudgetBillViewModel : BaseViewModel() {

    val requestProvider: LazyProvider<Any?> = LazyProvider { BillingFetcher(this) }

    val budgetBillStatus = MutableLiveData<String?>()
    val budgetBillData = MutableLiveData<PaymentHistory?>()


    /**
     * Both success casts throw if data is of another type. Any tag other than the two listed is
     * ignored, as is a response that is neither a success nor an error.
     */
    override fun onResult(transactionId: String?, responseBody: ApiResponse?) {
        when (responseBody) {
            is SuccessResult -> {
                when (transactionId) {
                    "SET_BUDGET_MY_BILL_DATA" -> {
                        budgetBillStatus.postValue(responseBody.data as String)
                    }

                    "GET_BUDGET_MY_BILL_DATA" -> {
                        budgetBillData.postValue(responseBody.data as PaymentHistory)
                    }
                }
            }

            is ErrorResult -> {
                liveData.postValue(
                    ErrorDetails(transactionId, responseBody.errMessage, responseBody.statusCode)
                )
            }

            else -> {
                // do nothing
            }
        }
    }


    /**
     * Drops the changes not yet saved by loading the saved budget again.
     */
    fun undoModel() = fetchBudgetBill()

    /**
     * Reads the saved budget; with no service address, both account fields are sent as empty
     * strings.
     */
    fun fetchBudgetBill() {

        val fetch: BillingFetcher = requestProvider.get() as BillingFetcher
        val map = StringUtils.createParamMap(fetch)
        val accountnumber: ServiceAddress? =
            AccountSession.getServiceAddress()
        map["AccountNumber"] = accountnumber?.accountNumber ?: ""
        map["LanguageCode"] = AppUtils2.getLanguageCode()
        map["UserID"] = SessionManager.getEncryptedUserId()
        map["UtilityAccountNumber"] =
            AccountSession.getServiceAddress()?.utilityAccountNumber ?: ""
        val serviceAddress: ServiceAddress? = AccountSession.getServiceAddress()
        fetch.sendWithFiles(
            "https://api.utility.example/API/Billing/GetMyBudgetBill",
            "GET_BUDGET_MY_BILL_DATA", map
        )
    }


    /**
     * Saves the budget amount and notification flag, and budget may be null, in which case it is
     * sent as a null value. Unlike fetchBudgetBill, this map carries no language code or utility
     * account number.
     */
    fun setBudgetBill(notifications: Int, budget: String?) {

        val fetch: BillingFetcher = requestProvider.get() as BillingFetcher
        val map = StringUtils.createParamMap(fetch)
        val accountnumber: ServiceAddress? =
            AccountSession.getServiceAddress()
        map["AccountNumber"] = accountnumber?.accountNumber ?: ""
        map["Amount"] = budget
        //for budgetbill setting api
        map["Notify"] = notifications
        map["UserID"] = SessionManager.getEncryptedUserId()
        fetch.sendWithFiles("https://api.utility.example/API/Billing/SetBudgetBill", "SET_BUDGET_MY_BILL_DATA", map)
    }
}
