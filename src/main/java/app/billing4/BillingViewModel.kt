/*
 * Each fetch method builds a form map from its arguments, the session's service address and the
 * app language, then sends it through ApiRequestSender with a tag string. onResult matches that
 * same tag string and posts success data to the LiveData field for it, so screens observe those
 * fields rather than the calls. Failures go to the inherited liveData as ErrorDetails. Every
 * request goes through the BillingFetcher returned by service.
 */
package app.billing4

import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import api.wrapper.BillingFetcher
import app.api.ApiRequestSender
import app.core.base.LazyProvider
import app.util.StringUtils
import app.params.CommonUtils
import app.ui.util.AppUtils
import app.ui.util.SessionManager
import app.ui.util.isValidText
import com.pelnelio.scm.module.billing.model.PrePaidBillData
import com.pelnelio.scm.module.billing.network.CurrentBillPDFData
import com.pelnelio.scm.module.billing.network.UtilityBillingResponse
import com.pelnelio.scm.module.home.model.BannerData
import com.pelnelio.scm.module.home.model.DashboardBillComparision
import com.pelnelio.scm.module.home.model.ProjectedUsageAll

class BillingViewModel : BaseViewModel() {
    /**
     * Type 0 makes this provider yield the BillingFetcher that the service getter casts to.
     */
    private val api: LazyProvider<Any> = LazyProvider(BillingServiceLambda(this, 0))
    private val shareApi: LazyProvider<Any> = LazyProvider(
        BillingServiceLambda(this, 1)
    )
    /**
     * onResult posts each of these fields for one request tag, and postValue lets results arrive
     * off the main thread.
     */
    val dashboardBillComparison: MutableLiveData<DashboardBillComparision> = MutableLiveData()
    val currentBill: MutableLiveData<UtilityBillingResponse> = MutableLiveData()
    val prepaidBill: MutableLiveData<PrePaidBillData> = MutableLiveData()
    val bannerData: MutableLiveData<ArrayList<BannerData>?> = MutableLiveData()
    val meterStatus: MutableLiveData<String> = MutableLiveData()
    val projectedUsageAll: MutableLiveData<ProjectedUsageAll> = MutableLiveData()
    val currentBillPdf: MutableLiveData<CurrentBillPDFData> = MutableLiveData()
    val attachmentValidation: MutableLiveData<String> = MutableLiveData()
    /**
     * Dispatches on the tag given when the request was sent, and a success with an unknown tag is
     * dropped. Branches using 'as' need the type the tag implies or the cast throws, while the
     * 'is' branches skip a payload of the wrong type.
     */
    override fun onResult(requestTag: String?, result: ApiResponse) {
        if (result is SuccessResult) {
            when (requestTag) {
                "GET_CURRENT_BILL" -> currentBill.postValue(result.data as UtilityBillingResponse)
                "DASHBOARD_BILL_COMPARISION" ->{
                    if(result.data is DashboardBillComparision){
                        dashboardBillComparison.postValue(result.data)
                    }
                }
                "GET_BANNER_DATA" -> bannerData.postValue(result.data as ArrayList<BannerData>)
                "GET_PREPAID_BILL" -> prepaidBill.postValue(result.data as PrePaidBillData)
                "GET_METER_STATUS" -> meterStatus.postValue(result.data as String)
                "PROJECTED_USAGE_ALL" -> projectedUsageAll.postValue(result.data as ProjectedUsageAll)
                "GET_CURRENT_BILL_PDF"->{
                    if(result.data is CurrentBillPDFData){
                        currentBillPdf.postValue(result.data)
                    }
                }
                "VALIDATE_ATTACHMENT"->{
                    if(result.data is String){
                        attachmentValidation.postValue(result.data)
                    }

                }
            }
        } else if (result is ErrorResult) {
            if(requestTag=="DASHBOARD_BILL_COMPARISION"){
                // Posts an empty comparison so observers of this field still get a value on
                // failure, along with the shared error below.
                dashboardBillComparison.postValue(DashboardBillComparision())
            }
            // Every error, whatever its tag, reaches the shared error stream with its message and
            // status code.
            liveData.postValue(ErrorDetails(requestTag, result.errMessage, result.statusCode))
        }

    }

    /**
     * Read from the provider on each access, so each fetch method copies it into a local once.
     */
    val service: BillingFetcher
        get() = api.get() as BillingFetcher

    val repository: BillingFetcher
        get() = service

    /**
     * Tagged GET_CURRENT_BILL_PDF, so the answer lands in currentBillPdf only if it is
     * CurrentBillPDFData.
     */
    fun fetchCurrentBillPdf(groupId:String?,billingDate:String?,billinid:String){
        val s=service
        val map= HashMap<String, Any?>()
        map["LanguageCode"]= AppUtils.getLanguageCode()
        map["UserID"]=SessionManager.getEncryptedUserId()
        // Without a service address in the session, the account number is sent empty.
        map["AccountNumber"]=SessionManager.getServiceAddress()?.accountNumber?:""
       CommonUtils. putStringAndInt(map ,"UtilityAccountNumber", SessionManager.getServiceAddress()?.utilityAccountNumber?:"" ,0,"GroupId")
       CommonUtils. putStringAndInt(map ,"BillingDate", billingDate ,0,"BillingId")
        map["FromDate"]=""
        map["ToDate"]=""
        ApiRequestSender.sendWithFiles(
            apiClient = s,
            url = "https://api.utility.example/Services/PrepaidBilling/GetBillingDuration",
            tag = "GET_CURRENT_BILL_PDF",
            formParams = map,
        )
    }

    /**
     * The string answer is posted to meterStatus.
     */
    fun fetchMeterStatus(
        accountNo: String?,
        userId: String?
    ) {
        val s = service
        val map = StringUtils.createDefaultParams(s)
        map["LanguageCode"] = AppUtils.getLanguageCode()
        map["Token"] = ""
        // A valid argument wins, otherwise the session account is used, and an empty string if
        // there is none; for example, a null accountNo sends the session's accountNumber.
        if(accountNo?.isValidText() == true){
            map["AccountNumber"] = accountNo
        }else {
            map["AccountNumber"] = SessionManager.getServiceAddress()?.accountNumber ?: ""
        }
        // userId is sent as UtilityAccountNumber, with the same fallback order as above.
        if(userId?.isValidText() == true){
            map["UtilityAccountNumber"] = userId
        }else {
            map["UtilityAccountNumber"] = SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""
        }
        ApiRequestSender.sendWithFiles(
            apiClient = s,
            url = "https://api.utility.example/Services/PrepaidBilling/GetMeterStatus",
            tag = "GET_METER_STATUS",
            formParams = map,
        )
    }

    /**
     * A String answer is posted to attachmentValidation.
     */
    fun validateAttachment(attachmentId:String){
        val service= service
        val map=HashMap<String, Any?>()
        // Without a service address, both user and account default to "0" rather than the empty
        // string used by the other fetch methods.
        map["UserId"] = SessionManager.getServiceAddress()?.userID ?: "0"
        map["AccountNumber"] = SessionManager.getServiceAddress()?.accountNumber ?: "0"
        map["LanguageCode"] = AppUtils.getLanguageCode()
        map["IsCSR"] =true
        CommonUtils.putStringAndInt(
            map,
            "AttachmentId" ,
            attachmentId,
            1,
       "Mode")
        map["UniqueId"] = ""
        ApiRequestSender.sendWithFiles(
            apiClient = service,
            url = "https://api.utility.example/API/Common/GetValidateAttachment",
            tag = "VALIDATE_ATTACHMENT",
            formParams = map
        )
    }


}
