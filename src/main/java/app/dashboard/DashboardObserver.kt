/*
 * Applies view-model results to a DashboardFragment, with the fixed kind choosing how each value
 * is cast and used. A meter status triggers the bill fetch, and a bill then triggers the prepaid
 * fetch or inserts a bill card. Banners append a card, and errors dismiss progress and may add a
 * fallback bill card. Values arrive as Any?, so each branch casts to the type its LiveData
 * carries.
 */
package app.dashboard

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import api.base.ErrorDetails
import app.billing.PaymentSummary
import app.billing.dashboard.BillingModuleData
import app.billing.dashboard.ModuleBannerData
import app.cache.sync.LabelHelper
import app.config.Banner
import app.resources.ResourceUtils.Companion.isHiddenItem
import app.ui.util.AppUtils
import app.ui.util.SessionManager
import app.ui.util.dismissProgress
import app.ui.util.isValidText
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.network.CurrentBillPDFData
import com.pelnelio.scm.module.billing.network.UtilityBillingResponse

class DashboardObserver(val owner: DashboardFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                owner.activity
            }
            1 -> {
                val it = t as String
                owner.accountNumber = it
                owner.viewModel.repository.fetchCurrentBill()
            }
            2 -> {
                val it = t as ArrayList<Banner>?
                dismissProgress()
                owner.billList = it
                val size = it?.size ?: 0
                var i = 0
                // Scans the whole list, so when several banners are named RR1 the last one wins; a
                // previous currentBill is kept when none matches.
                while (i < size) {
                    val bannerName = owner.billList?.get(i)?.bannerName
                    if (bannerName == "RR1") {
                        owner.currentBill = owner.billList?.get(i)
                    }
                    i++
                }
                val currentBill = owner.currentBill
                if (currentBill != null) {
                    owner.cards.add(ModuleBannerData(currentBill))
                }
                // The card was appended at the last index: with empty, text and bill cards
                // present, the banner lands at index 3.
                if (owner.currentBill != null) {
                    (owner.binding!!.rcvHomeModuleList as RecyclerView).adapter?.notifyItemInserted(owner.cards.size - 1)
                }
            }
            3 -> {
                val it = t as UtilityBillingResponse?
                owner.billingResponse = it
                owner.billingResponse?.meterStatus = owner.accountNumber
                // Without a service address, the bill card waits for kind 5 or a GET_PREPAID_BILL
                // error, and both paths go through addBillCard.
                if (SessionManager.hasNoServiceAddress()) {
                    owner.viewModel.repository.fetchPrepaidBill()
                } else {
                    dismissProgress()
                    if (isHiddenItem("Billing")) {
                        owner.cards.add(1, BillingModuleData(owner.billingResponse!!, owner.requireContext(), ArrayList<Any>(), PaymentSummary(), needToHideDue = false, billHeading = true, moduleCode = 2))
                        (owner.binding!!.rcvHomeModuleList as RecyclerView).adapter?.notifyItemInserted(1)
                    }
                }
            }
            4 -> {
                val it = t as CurrentBillPDFData
                // Only a non-empty file name leads to attachment validation; its result goes to
                // the fragment's attachment observer.
                if (it.FileName.isValidText()) {
                    owner.viewModel.validateAttachment(it.FilePath)
                } else {
                    AppUtils.showToast(owner.requireActivity(), LabelHelper.getResourceLabel(R.string.ML_BillPDF_NA))
                }
            }
            5 -> {
                val it = t as PaymentSummary
                dismissProgress()
                owner.addBillCard(it)
            }
            else -> {
                // Any kind outside 0 to 5, in practice 6, is treated as an error. A 401 or a
                // bill-comparison error only dismisses progress, while a failed prepaid request
                // still adds a bill card with an empty summary.
                val it = t as ErrorDetails
                dismissProgress()
                when {
                    it.statusCode == 401 -> {
                    }
                    it.title == "GET_PREPAID_BILL" -> {
                        owner.addBillCard(PaymentSummary())
                    }
                    it.title == "DASHBOARD_BILL_COMPARISION" -> {
                    }
                }
            }
        }
    }
}
