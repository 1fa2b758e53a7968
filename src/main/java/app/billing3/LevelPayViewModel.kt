/*
 * Drives a level-pay billing screen. Each request method builds a parameter map from the lazily
 * created BillingFetcher, gives the call a tag and sends it. The reply returns through onResult,
 * which picks one LiveData by that tag. Successful payloads are cast to the type that LiveData
 * holds. Errors with any tag go to the inherited liveData as ErrorDetails, keeping the tag so an
 * observer can tell which call failed. Enroll and unenroll use the same endpoint and differ only
 * by Mode and the extra IsAverageBilling value.
 */
package app.billing3

import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import api.wrapper.BillingFetcher
import app.api.ApiRequestSender.Companion.sendWithFiles
import app.billing.Flag
import app.billing.Token
import app.core.base.LazyProvider
import app.util.StringUtils
import app.ui.util.AppUtils
import com.pelnelio.scm.module.billing.model.LevelPayActualBillData
import app.ui.util.SessionManager

class LevelPayViewModel : BaseViewModel() {
    /**
     * The fetcher is built on the first get() call, with this view model passed to its
     * constructor.
     */
    private val repository = LazyProvider { BillingFetcher(this) }
    val levelPayLiveData = MutableLiveData<String?>()
    val levelPayBillsLiveData = MutableLiveData<ArrayList<LevelPayActualBillData>?>()
    val enrollLiveData = MutableLiveData<Flag?>()
    val levelPayStatusLiveData = MutableLiveData<Boolean>()
    val unEnrollLiveData = MutableLiveData<Token?>()
    /**
     * A success whose tag matches no branch changes nothing. Because setValue is used, this must
     * run on the main thread, as LiveData requires.
     */
    override fun onResult(event: String?, response: ApiResponse) {
        when (response) {
            is SuccessResult ->                 when (event) {
                "GET_LEVEL_PAY_ACT_BILL" -> levelPayBillsLiveData.setValue(response.data as ArrayList<LevelPayActualBillData>)
                "LEVEL_PAY_ENROLL" -> enrollLiveData.setValue(response.data as Flag)
                "LEVEL_PAY" -> levelPayLiveData.setValue(response.data as String)
                "GET_LEVEL_PAY_STATUS" -> levelPayStatusLiveData.setValue(response.data as Boolean)
                "LEVEL_PAY_UN_ENROLL" -> unEnrollLiveData.setValue(response.data as Token)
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
    fun enrollLevelPay() {
        val fetcher = repository.get()
        val params = StringUtils.newParamMap(fetcher)
        val serviceAddress = SessionManager.getCurrentServiceAddress()
        // Without a current service address the request is still sent, with an empty account
        // number.
        val accountNumber = serviceAddress?.accountNumber ?: ""
        params["AccountNumber"] = accountNumber
        params["LanguageCode"] = AppUtils.getLanguageCode()
        // Mode "0" means enroll on the shared EnrollLevelPlan endpoint. unenrollLevelPay sends "1"
        // to the same URL.
        params["Mode"] = "0"
        // onResult matches the tag LEVEL_PAY_ENROLL and posts the reply to enrollLiveData as a
        // Flag.
        fetcher.sendWithFiles(
            apiUrl = "https://api.example/API/Billing/EnrollLevelPlan",
            tag = "LEVEL_PAY_ENROLL",
            params = params,
        )
    }
    fun fetchAverageBill() {
        val fetcher = repository.get()
        val params = StringUtils.newParamMap(fetcher)
        val serviceAddress = SessionManager.getCurrentServiceAddress()
        val accountNumber = serviceAddress?.accountNumber ?: ""
        params["AccountNumber"] = accountNumber
        // This request sends UserID where the enroll calls send LanguageCode. Its LEVEL_PAY reply
        // reaches levelPayLiveData as a String.
        params["UserID"] = SessionManager.getEncryptedUserId()
        fetcher.sendWithFiles(
            apiUrl = "https://api.example/API/Billing/GetAvgBill",
            tag = "LEVEL_PAY",
            params = params,
        )
    }
    fun unenrollLevelPay(isAverageBilling: Int) {
        val fetcher = repository.get()
        val params = StringUtils.newParamMap(fetcher)
        val serviceAddress = SessionManager.getCurrentServiceAddress()
        val accountNumber = serviceAddress?.accountNumber ?: ""
        params["AccountNumber"] = accountNumber
        params["LanguageCode"] = AppUtils.getLanguageCode()
        params["Mode"] = "1"
        // IsAverageBilling is stored as an Int, while the other keys here hold strings. The
        // LEVEL_PAY_UN_ENROLL reply is posted as a Token.
        params["IsAverageBilling"] = isAverageBilling
        fetcher.sendWithFiles(
            apiUrl = "https://api.example/API/Billing/EnrollLevelPlan",
            tag = "LEVEL_PAY_UN_ENROLL",
            params = params,
        )
    }
}
