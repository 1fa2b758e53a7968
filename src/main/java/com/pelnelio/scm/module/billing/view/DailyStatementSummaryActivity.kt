/*
 * Builds sixteen label and value rows, in a fixed order, from string extras of the launching
 * intent. The first four rows (charge date, day-end reading, day consumption and bill days) show
 * the extra as it is; the other twelve put the currency format text in front. A missing extra
 * shows as empty, so an amount row then holds only the currency text. onRetry and onRefresh do
 * nothing.
 */
package com.pelnelio.scm.module.billing.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import app.ui.BaseActivity
import app.ui.util.AppUtils

import com.pelnelio.intellismart.mgvcl.R

/**
 * Read-only view of one day of a prepaid daily statement, built from the string extras that the
 * statement row puts on the launching intent.
 */
class DailyStatementSummaryActivity : BaseActivity() {

    override fun onRetry() {
    }

    override fun onRefresh() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_daily_statement_summary, null, false)
        setContentView(view)
        val rows = view.findViewById<LinearLayout>(R.id.llSummaryRows)
        // Read once and reused for all twelve amount rows.
        val currency = AppUtils.getCurrencyFormat()
        addRow(rows, R.string.ML_Charge_Date, extra("chargeDate"))
        addRow(rows, R.string.ML_Day_End_Reading, extra("dayEndReading"))
        addRow(rows, R.string.ML_Day_Consumption, extra("dayConsumption"))
        addRow(rows, R.string.ML_No_Of_Bill_Days, extra("noofbilldays"))
        // With a currency format of "Rs." and fixedCharges "120.50", this row reads "Rs.120.50".
        addRow(rows, R.string.ML_Fixed_Charges, currency + extra("fixedCharges"))
        addRow(rows, R.string.ML_Energy_Charges, currency + extra("energyCharges"))
        addRow(rows, R.string.ML_Fuel_Charges, currency + extra("fuelCharges"))
        addRow(rows, R.string.ML_Reactive_Charges, currency + extra("reactiveCharges"))
        addRow(rows, R.string.ML_Electricity_Duty, currency + extra("electricityDuty"))
        addRow(rows, R.string.ML_Total_Electricity_Charges, currency + extra("totalElectricityCharges"))
        addRow(rows, R.string.ML_Foa_Amount, currency + extra("foaAmount"))
        addRow(rows, R.string.ML_Adjustment_Amount, currency + extra("adjustmentAmount"))
        addRow(rows, R.string.ML_Total_Deduction, currency + extra("totalDeduction"))
        addRow(rows, R.string.ML_Remaining_Foa_Amount, currency + extra("remainingFoaAmount"))
        addRow(rows, R.string.ML_Total_Recharge_Amount, currency + extra("totalRechargeAmount"))
        addRow(rows, R.string.ML_Remaining_Balance, currency + extra("remainingBalance"))
    }

    /**
     * A missing extra, or a null intent, gives an empty string, so no row ever shows "null".
     */
    private fun extra(key: String): String = intent?.getStringExtra(key) ?: ""

    private fun addRow(rows: LinearLayout, labelId: Int, value: String?) {
        // Inflated against rows only for its layout params, then added once by addView below.
        val row: View = layoutInflater.inflate(R.layout.cell_summary_row, rows, false)
        row.findViewById<TextView>(R.id.tvLabel).text = getLocalizedString(labelId)
        row.findViewById<TextView>(R.id.tvValue).text = value ?: ""
        rows.addView(row)
    }
}
