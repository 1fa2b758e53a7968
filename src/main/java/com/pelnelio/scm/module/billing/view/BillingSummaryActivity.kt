package com.pelnelio.scm.module.billing.view

import android.os.Bundle

import app.billing.Address
import app.billing2.BillingSummaryCallback
import app.billing3.BillingHistoryViewModel
import app.mediapicker.DispatchObserver
import app.ui.BaseActivity
import app.ui.util.reformatDate

import com.pelnelio.intellismart.mgvcl.R
import androidx.lifecycle.ViewModelProvider

/**
 * Summary of one bill: balances, payments and charges with the due date, and a link to the
 * detailed bill PDF. The bill, due and payment dates come from the launching intent.
 */
class BillingSummaryActivity : BaseActivity() {

    lateinit var binding: BillingSummaryBinding
    lateinit var viewModel: BillingHistoryViewModel
    var billDate: String = ""
    var dueDate: String = ""
    var paymentDate: String = ""

    override fun onRetry() {
    }

    override fun onRefresh() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_billing_summary, null, false)
        binding = BillingSummaryBinding.bind(view)
        setContentView(view)
        billDate = intent?.getStringExtra("billDate") ?: ""
        dueDate = intent?.getStringExtra("dueDate") ?: ""
        paymentDate = intent?.getStringExtra("paymentDate") ?: ""
        showRow(intent?.getStringExtra("amount") ?: "")

        viewModel = ViewModelProvider(this).get(BillingHistoryViewModel::class.java)
        viewModel.billSummaryList.observe(this) { BillingSummaryCallback(0, this)(it) }
        viewModel.billSummary.observe(this) { BillingSummaryCallback(1, this)(it) }
        viewModel.liveData.observe(this, DispatchObserver(this, 3))
        loadBillSummary()
    }

    /**
     * The figures of the history row that opened the screen: a bill's date, amount and due date, or
     * a payment's date and amount.
     */
    private fun showRow(amount: String) {
        if (paymentDate.isEmpty()) {
            binding.holder.text = reformatDate(billDate, "yyyy-MM-dd'T'HH:mm:ss", "dd MMMM, yyyy", false)
            binding.radioX.text = getLocalizedString(R.string.ML_TotalAmountDue) + " (" + amount + ")"
            binding.endLabel.text = dueDate
        } else {
            binding.radioY.text = getLocalizedString(R.string.ML_Payment_Receive) + " (" +
                reformatDate(paymentDate, "yyyy-MM-dd'T'HH:mm:ss", "dd MMMM, yyyy", false) + ")  " + amount
        }
    }

    /**
     * Shows the summary the view model holds: the notice list (GET_BILL_SUMMERY) when there is
     * one, else the bill summary (GET_BILL_SUMMARY). No request for either tag stands in the code.
     */
    fun loadBillSummary() {
        val notices = viewModel.billSummaryList.value
        val summary: Address? = viewModel.billSummary.value
        if (notices != null) {
            BillingSummaryCallback(0, this)(notices)
        } else if (summary != null) {
            BillingSummaryCallback(1, this)(summary)
        }
    }
}
