/*
 * Fills a list with label and value rows from the launching intent. newIntent puts the module id
 * on the intent, then the given bundle's extras. onCreate shows every "detailslist" HistoryDetails
 * entry; failing that, it shows four rows from the "prepaidRechargeData" KeyValueInfo. With
 * neither extra, the list stays empty. onRetry and onRefresh do nothing.
 */
package com.pelnelio.scm.module.billing.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import app.billing.HistoryDetails
import app.billing.KeyValueInfo
import app.ui.BaseActivity
import app.ui.util.AppUtils

import com.pelnelio.intellismart.mgvcl.R

/**
 * Read-only summary of one billing or payment history entry: the detail rows the history list
 * puts in "detailslist", or a prepaid recharge in "prepaidRechargeData".
 */
class BillingPaymentSummaryActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context, moduleId: String, bundle: Bundle?): Intent {
            return Intent(context, BillingPaymentSummaryActivity::class.java).apply {
                putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
                if (bundle != null) {
                    // The bundle is added after the module id, so a bundle holding the same key
                    // replaces it.
                    putExtras(bundle)
                }
            }
        }
    }

    override fun onRetry() {
    }

    override fun onRefresh() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_billing_payment_summary, null, false)
        setContentView(view)
        val rows = view.findViewById<LinearLayout>(R.id.llSummaryRows)
        val details = intent?.getParcelableArrayListExtra<HistoryDetails>("detailslist")
        val recharge = intent?.getParcelableExtra<KeyValueInfo>("prepaidRechargeData")
        // The detail list is used whenever it is present, even if a recharge is also present.
        if (details != null) {
            details.forEach { addRow(rows, it.label, it.value) }
        } else if (recharge != null) {
            // A recharge carries its date, payment history id, payment method and amount.
            addRow(rows, getLocalizedString(R.string.ML_SrvcRqust_Date), recharge.label)
            addRow(rows, getLocalizedString(R.string.ML_Billing_Lbl_TransactionID), recharge.value)
            addRow(rows, getLocalizedString(R.string.ML_Payment_Method), recharge.unit)
            // The currency format text is put in front of the note: a format of "$" and a note of
            // "250" show "$250".
            addRow(rows, getLocalizedString(R.string.ML_BILLING_Label_Amount), AppUtils.getCurrencyFormat() + recharge.note)
        }
    }

    private fun addRow(rows: LinearLayout, label: String?, value: String?) {
        // Inflated against rows for its layout params but not attached, so the addView below adds
        // it exactly once.
        val row: View = layoutInflater.inflate(R.layout.cell_summary_row, rows, false)
        // A null label or value shows as empty text.
        row.findViewById<TextView>(R.id.tvLabel).text = label ?: ""
        row.findViewById<TextView>(R.id.tvValue).text = value ?: ""
        rows.addView(row)
    }
}
