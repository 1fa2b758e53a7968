/*
 * Sends payment-plan requests and posts each reply, by its request tag, to a LiveData field.
 * RepositoryFactory supplies two clients: kind 0 gives the BillingFetcher exposed as repository,
 * and kind 1 gives the PaymentRequestClient that applyPaymentPlan and cancelPlan share through
 * sendPlanRequest. Both clients are built with this view model as owner. onResult posts successes
 * to the field for their tag and posts failures as ErrorDetails on the inherited liveData.
 */
package app.billing3

import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.billing.Invoices
import app.billing.Meter
import api.wrapper.BillingFetcher
import app.core.base.LazyProvider
import app.api.ApiRequestSender.Companion.sendWithFiles
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import payment.PaymentRequestClient
import com.pelnelio.scm.module.billing.model.DirectDebitData
import com.pelnelio.scm.module.payment_method.model.PaymentPlanPaymentMethodData

class PaymentPlanViewModel : BaseViewModel() {

    /**
     * RepositoryFactory.invoke picks the client by kind, and any kind other than 0 gives a
     * PaymentRequestClient.
     */
    private val paymentPlanRepo = LazyProvider(RepositoryFactory(this, 0))
    private val paymentRequestRepo = LazyProvider(RepositoryFactory(this, 1))

    /**
     * The plan client, for requests that screens send on this view model.
     */
    val repository: BillingFetcher
        get() = paymentPlanRepo.get() as BillingFetcher

    val unpaidBills = MutableLiveData<Meter>()
    val directDebits = MutableLiveData<java.util.ArrayList<DirectDebitData>>()
    val generatedSchedule = MutableLiveData<Invoices>()
    val savedPaymentPlan = MutableLiveData<Invoices>()
    val customerPaymentPlan = MutableLiveData<Invoices>()
    val paymentMethodsForPlan = MutableLiveData<java.util.ArrayList<PaymentPlanPaymentMethodData>>()
    val updatedPaymentMethod = MutableLiveData<Invoices>()
    val cancelPaymentPlan = MutableLiveData<String>()

    /**
     * Puts the selected account on a payment plan; the saved plan comes back as SAVE_PAYMENT_PLAN.
     */
    fun applyPaymentPlan() = sendPlanRequest("https://gateway.example/PaymentAdapter/api/PaymentPlan/SavePaymentPlan", "SAVE_PAYMENT_PLAN")

    /**
     * Cancels the selected account's payment plan; the server's message comes back as
     * CANCEL_PAYMENT_PLAN.
     */
    fun cancelPlan() = sendPlanRequest("https://gateway.example/PaymentAdapter/api/PaymentPlan/CancelPaymentPlan", "CANCEL_PAYMENT_PLAN")

    /**
     * Both plan actions send the same values from the session; a missing service address sends
     * empty account numbers. Only the tag decides which field onResult fills.
     */
    private fun sendPlanRequest(url: String, tag: String) {
        // This is a fresh map rather than StringUtils.createParams, so it holds only the four keys
        // put below.
        val params = HashMap<String, Any?>()
        params["UserID"] = SessionManager.getEncryptedUserId()
        params["AccountNumber"] = SessionManager.getServiceAddress()?.accountNumber.orEmpty()
        params["UtilityAccountNumber"] = SessionManager.getServiceAddress()?.utilityAccountNumber.orEmpty()
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        (paymentRequestRepo.get() as PaymentRequestClient).sendWithFiles(url, tag, params)
    }

    override fun onResult(requestCode: String?, responseCode: ApiResponse) {
        if (responseCode is SuccessResult) {
            // Only SAVE_PAYMENT_PLAN and CANCEL_PAYMENT_PLAN are sent by this class's own methods;
            // a reply is posted only if its tag equals one of these strings.
            when (requestCode) {
                "GET_UNPAID_BILLS" -> unpaidBills.postValue(responseCode.data as Meter)
                "GET_DIRECT_DEBIT" -> directDebits.postValue(responseCode.data as ArrayList<DirectDebitData>)
                "GENERATE_BILL_SCHEDULE" -> generatedSchedule.postValue(responseCode.data as Invoices)
                "SAVE_PAYMENT_PLAN" -> savedPaymentPlan.postValue(responseCode.data as Invoices)
                "GET_CUSTOMER_PAYMENT_PLAN" -> customerPaymentPlan.postValue(responseCode.data as Invoices)
                "GET_PAYMENT_METHOD_FOR_PAYMENT_PLAN" -> paymentMethodsForPlan.postValue(responseCode.data as ArrayList<PaymentPlanPaymentMethodData>)
                "UPDATE_PAYMENT_METHOD_FOR_PAYMENT_PLAN" -> updatedPaymentMethod.postValue(responseCode.data as Invoices)
                "CANCEL_PAYMENT_PLAN" -> cancelPaymentPlan.postValue(responseCode.data as String)
            }
        } else if (responseCode is ErrorResult) {
            // The server's errMessage and status are passed on without any error-code mapping.
            liveData.postValue(ErrorDetails(requestCode, responseCode.errMessage, responseCode.statusCode))
        }
    }

}
