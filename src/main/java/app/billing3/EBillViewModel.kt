/*
 * Fetches direct-debit e-bill records for a customer through a BillingFetcher and posts the reply,
 * by its request tag, to eBillData. Failures go to the inherited liveData as ErrorDetails.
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
import app.core.base.LazyProvider
import app.ui.util.AppUtils
import com.pelnelio.scm.module.billing.model.EBillData

class EBillViewModel : BaseViewModel() {

    val billingRepo = LazyProvider { BillingFetcher(this) }

    val eBillData = MutableLiveData<ArrayList<EBillData>>()
    val billingInfo = MutableLiveData<String>()

    override fun onResult(requestCode: String?, responseCode: ApiResponse) {
        if (responseCode is SuccessResult) {
            when (requestCode) {
                "GET_E_BILL" -> eBillData.postValue(responseCode.data as ArrayList<EBillData>)
                "SET_BILLING_INFO" -> billingInfo.postValue(responseCode.data as String)
            }
        } else if (responseCode is ErrorResult) {
            // There is no error-code mapping as in BillingPaymentViewModel2. errMessage is passed
            // on as received, and errorCodeString is not passed on at all.
            liveData.postValue(ErrorDetails(requestCode, responseCode.errMessage, responseCode.statusCode))
        }
    }

    /**
     * Identity values are sent exactly as given, with IsPreLogin fixed to "1" and an empty
     * UtilityAccountNumber. No session state is read; only the language code comes from the app.
     */
    fun fetchEBill(customerNumber: String, postCode: String, customerType: String, dateOfBirth: String, abnNumber: String) {
        val repo = billingRepo.get()
        repo.sendWithFiles(
            "https://api.utility.example/API/Account/GetDirectDebit",
            "GET_E_BILL",
            hashMapOf<String, Any?>(
                "CustomerNo" to customerNumber,
                "PostalCode" to postCode,
                "LanguageCode" to AppUtils.getLanguageCode(),
                "CustomerType" to customerType,
                "DOB" to dateOfBirth,
                "ABN" to abnNumber,
                "IsPreLogin" to "1",
                "UtilityAccountNumber" to ""
            )
        )
    }
}
