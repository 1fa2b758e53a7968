/*
 * Handles taps from the dashboard's billing and did-you-know cards for a DashboardFragment,
 * logging each click through the fragment before acting on it, and routes every action back
 * through that fragment's listener, session data or view model.
 */
package app.dashboard

import android.os.Bundle
import app.billing.dashboard.HomeBillingCallback
import app.billing5.AppHelper
import app.ui.util.SessionManager
import com.google.gson.Gson
import homeview.DidYouKnowCallback
import com.pelnelio.intellismart.mgvcl.R

class DashboardActions(private val fragment: DashboardFragment) : HomeBillingCallback, DidYouKnowCallback {

    override fun onMakePaymentClick() {
        fragment.trackClick("Click_MakePayment_OpenBillingMakeAPayment", "DAS_01_01_08")
        val loginData = SessionManager.getLoginData()
        // The browser path needs login data that asks for it; a missing payment URL falls back to
        // an empty string.
        if (loginData != null && loginData.openMakePaymentInBrowser) {
            AppHelper.openBrowser(fragment.requireActivity(), SessionManager.getLoginData()?.makePaymentUrl ?: "", fragment.getLocalizedString(R.string.ML_RecurringBill_lbl_MakePayment))
        } else {
            fragment.fragmentCommListener?.apply {
                showModule(Bundle().apply {
                    // With no bill loaded yet, the bundle goes out without a KEY_CURRENT_BILL_DATA
                    // entry.
                    if (fragment.billingResponse != null) {
                        putString("KEY_CURRENT_BILL_DATA", Gson().toJson(fragment.billingResponse))
                    }
                }, "Pay_Bill")
            }
        }
    }

    override fun onAutoPayClick() {

    }

    override fun onViewBillClick() {
        fragment.trackClick("Click_ViewBill_Redirect", "DAS_01_01_09")
        // Asks the view model for the current bill PDF; the PDF result is handled by
        // DashboardObserver kind 4.
        fragment.viewModel.fetchCurrentBillPdf("", "", "0")
    }

    override fun onPrepaidBillClick() {

    }
}
