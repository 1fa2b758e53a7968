/*
 * Answers the current bill screen's action callbacks for CurrentBillFragment. Making a payment,
 * payment methods, the bill PDF, auto pay and payment extension each open a module through the
 * fragment's communication listener, open a browser, or hand an event back to the fragment. The
 * PDF action first requests an id and continues in DocPickCallback, which stores the returned
 * token and key and then repeats the fragment event named by its tag.
 */
package app.billing2

import android.os.Bundle
import app.billing.dashboard.BillingActionCallback
import app.billing.dashboard.HomeBillingCallback
import app.billing5.AppHelper
import app.ui.util.SessionManager
import app.cache.sync.UtilityDataProvider
import com.google.gson.Gson
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import adapterdelegates.BillActionListener
import app.collections.NoValue
import api.address.ResponseParser2
import api.model.ApiResponse
import api.model.SuccessResult
import app.model.StringTriple
import app.ui.util.AppUtils2
import pinning.ResultCallback

class PaymentActions(
    val fragment: CurrentBillFragment,
) : HomeBillingCallback, BillActionListener, BillingActionCallback {

    override fun onMakePaymentClick() {
        val config = UtilityDataProvider.getUtilityData()
        // An external payment link in the utility data sends the user to the browser. Otherwise
        // the in-app Pay_Bill module opens, carrying the current bill as JSON under
        // KEY_CURRENT_BILL_DATA when one is loaded, and an empty bundle when not.
        if (config != null && config.isExternalPaymentLink) {
            val activity = fragment.requireActivity()
            val url = UtilityDataProvider.getUtilityData()?.externalPaymentLink ?: ""
            AppHelper.openBrowser(activity, url, fragment.getLocalizedString(R.string.ML_RecurringBill_lbl_MakePayment))
        } else {
            fragment.trackBillEvent("Click_MakePayment_OpenMakePaymentStep1", "BIL_01_01_01")
            fragment.fragmentCommListener?.showModule(
                Bundle().also { bundle ->
                    val response = fragment.billingResponse
                    if (response != null) {
                        bundle.putString("KEY_CURRENT_BILL_DATA", Gson().toJson(response))
                    }
                },
                "Pay_Bill"
            )
        }
    }

    override fun onPaymentMethodsClick() {
        fragment.fragmentCommListener?.showModule(null, "PAYMENT_METHODS")
    }

    /**
     * Nothing is sent when the app instance or its API client is null, and any exception is only
     * printed.
     */
    override fun onViewPdfClick() {
        fragment.trackBillEvent("Click_ViewyourDetailedBillPDF_Redirect", "BIL_01_01_09")
        try {
            fragment.hideKeyboard()
            val app = GlobalAccess.instance
            if (app != null) {
                val apiClient = app.apiClient
                if (apiClient != null) {
                    // USERLOGIN_GETID is the tag DocPickCallback checks, and kind 0 routes its
                    // answer back to this fragment.
                    com.google.crypto.tink.internal.t_2.r(
                        apiClient,
                        "https://api.example/API/UserLogin/GetId",
                        NoValue,
                        DocPickCallback(0, "", fragment),
                        "USERLOGIN_GETID",
                        ResponseParser2(),
                        1,
                        null,
                        false,
                        780
                    )
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onAutoPayClick() {
        fragment.pendingReload = true
        fragment.trackBillEvent("Click_UpdateAutoPay_OpenAutoPaymentPage", "BIL_01_02_07")
        fragment.fragmentCommListener?.showModule(null, "BILLING_AUTO_PAY")
    }

    /**
     * Not part of the callback interfaces; it routes through the fragment's event handler.
     */
    fun onPaymentExtensionClicked() {
        fragment.handleEvent("PAYMENT_EXTENSION")
    }
}

/**
 * Answer of the pre-login id request sent before a bill request: once the id is saved, the call
 * named by [tag] is repeated. Kind 0 is CurrentBillFragment.
 */
class DocPickCallback(private val kind: Int, private val tag: String, private val fragment: Any) : ResultCallback {

    /**
     * The progress indicator is dismissed on every answer, failed or not. The tag parameter is the
     * request's tag and is compared to USERLOGIN_GETID, while this.tag is the stored event to
     * repeat; other kinds do nothing.
     */
    override fun onResult(tag: String?, result: ApiResponse?) {
        AppUtils2.dismissProgress()
        if (result is SuccessResult && tag == "USERLOGIN_GETID") {
            val data = result.data
            // Token and key are saved only when the payload is a StringTriple, but the event is
            // repeated either way.
            if (data is StringTriple) {
                SessionManager.savePreLoginToken(data)
                SessionManager.saveEncryptionKey(data.footer)
            }
            when (kind) {
                0 -> (fragment as CurrentBillFragment).handleEvent(this.tag)
            }
        }
    }
}
