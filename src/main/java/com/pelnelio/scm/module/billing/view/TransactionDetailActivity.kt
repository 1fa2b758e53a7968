/*
 * Shows the details of one transaction that arrive as intent string extras. onCreate first
 * inflates the layout and looks up its child views by ID, throwing the NullPointerException built
 * by missingView for the first one absent. It then wraps them in an AccountInfoRowBinding and
 * makes the root the content view. Next it copies the nine extras into the nullable fields and
 * writes them into the bound views, substituting empty strings for nulls. getToolbar supplies the
 * screen's title.
 */
package com.pelnelio.scm.module.billing.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import app.layout.AccountInfoRowBinding
import app.params.CommonUtils
import app.ui.BaseActivity
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.reformatDate
import app.ui.util.trimOrEmpty
import androidx.viewbinding.ViewBindings

import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView

class TransactionDetailActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any access; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: AccountInfoRowBinding
    /**
     * These nine fields carry the extras from the read step to the display step of onCreate. They
     * are nullable because they take getStringExtra results directly.
     */
    var amount: String? = ""
    var transactionId: String? = ""
    var utilityAccountNumber: String? = ""
    var status: String? = ""
    var paymentMode: String? = ""
    var paymentChannel: String? = ""
    var consumerName: String? = ""
    var description: String? = ""
    var date: String? = ""

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * These are no-ops because the screen loads nothing to retry or refresh; all of its data comes
     * from the starting intent.
     */
    override fun onRetry() {
    }

    override fun onRefresh() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binds every required child view of the layout, failing on the first one that is missing
        val view = layoutInflater.inflate(R.layout.transaction_detail_activity, null, false)
        // Each lookup casts to the expected widget type. A view of another type makes the as cast
        // throw ClassCastException rather than fall to the missingView branch.
        val chargeDateTitle = ViewBindings.findChildViewById<View>(view, R.id.ChargeDateTitle) as SCMTextView?
            ?: throw missingView(view, R.id.ChargeDateTitle)
        val chargeDateValue = ViewBindings.findChildViewById<View>(view, R.id.chargeDateValue) as SCMTextView?
            ?: throw missingView(view, R.id.chargeDateValue)
        val dayEndReadingTitle = ViewBindings.findChildViewById<View>(view, R.id.dayEndReadingTitle) as SCMTextView?
            ?: throw missingView(view, R.id.dayEndReadingTitle)
        // This lookup, the next two and llChargeDate only confirm that the view exists; their
        // results are not kept or passed to the binding.
        ViewBindings.findChildViewById<View>(view, R.id.headingDayConsumption) as SCMTextView?
            ?: throw missingView(view, R.id.headingDayConsumption)
        ViewBindings.findChildViewById<View>(view, R.id.headingEnergyCharges) as SCMTextView?
            ?: throw missingView(view, R.id.headingEnergyCharges)
        ViewBindings.findChildViewById<View>(view, R.id.headingFixedCharges) as SCMTextView?
            ?: throw missingView(view, R.id.headingFixedCharges)
        val headingNoOfDays = ViewBindings.findChildViewById<View>(view, R.id.headingNoOfDays) as SCMTextView?
            ?: throw missingView(view, R.id.headingNoOfDays)
        ViewBindings.findChildViewById<View>(view, R.id.llChargeDate) as LinearLayout?
            ?: throw missingView(view, R.id.llChargeDate)
        val llDayConsumption = ViewBindings.findChildViewById<View>(view, R.id.llDayConsumption) as LinearLayout?
            ?: throw missingView(view, R.id.llDayConsumption)
        val llDayEndReading = ViewBindings.findChildViewById<View>(view, R.id.llDayEndReading) as LinearLayout?
            ?: throw missingView(view, R.id.llDayEndReading)
        val llEnergyCharges = ViewBindings.findChildViewById<View>(view, R.id.llEnergyCharges) as LinearLayout?
            ?: throw missingView(view, R.id.llEnergyCharges)
        val llFixedCharges = ViewBindings.findChildViewById<View>(view, R.id.llFixedCharges) as LinearLayout?
            ?: throw missingView(view, R.id.llFixedCharges)
        val llNoOfDays = ViewBindings.findChildViewById<View>(view, R.id.llNoOfDays) as LinearLayout?
            ?: throw missingView(view, R.id.llNoOfDays)
        val llTotalElectricityCharges =
            ViewBindings.findChildViewById<View>(view, R.id.llTotalElectricityCharges) as LinearLayout?
                ?: throw missingView(view, R.id.llTotalElectricityCharges)
        val tvConsumerName = ViewBindings.findChildViewById<View>(view, R.id.tvConsumerName) as SCMTextView?
            ?: throw missingView(view, R.id.tvConsumerName)
        val tvDescription = ViewBindings.findChildViewById<View>(view, R.id.tvDescription) as SCMTextView?
            ?: throw missingView(view, R.id.tvDescription)
        val tvPaymentChannel = ViewBindings.findChildViewById<View>(view, R.id.tvPaymentChannel) as SCMTextView?
            ?: throw missingView(view, R.id.tvPaymentChannel)
        val tvPaymentMode = ViewBindings.findChildViewById<View>(view, R.id.tvPaymentMode) as SCMTextView?
            ?: throw missingView(view, R.id.tvPaymentMode)
        val tvPaymentSource = ViewBindings.findChildViewById<View>(view, R.id.tvPaymentSource) as SCMTextView?
            ?: throw missingView(view, R.id.tvPaymentSource)
        val tvTotalElectricityCharges =
            ViewBindings.findChildViewById<View>(view, R.id.tvTotalElectricityCharges) as SCMTextView?
                ?: throw missingView(view, R.id.tvTotalElectricityCharges)
        val tvTransactionDateAndTime =
            ViewBindings.findChildViewById<View>(view, R.id.tvtransactiondateandtime) as SCMTextView?
                ?: throw missingView(view, R.id.tvtransactiondateandtime)
        val txtAmount = ViewBindings.findChildViewById<View>(view, R.id.txtAmount) as SCMTextView?
            ?: throw missingView(view, R.id.txtAmount)
        val txtConsumerNumber = ViewBindings.findChildViewById<View>(view, R.id.txtConsumerNumber) as SCMTextView?
            ?: throw missingView(view, R.id.txtConsumerNumber)
        val txtStatus = ViewBindings.findChildViewById<View>(view, R.id.txtStatus) as SCMTextView?
            ?: throw missingView(view, R.id.txtStatus)
        val txtTransactionId = ViewBindings.findChildViewById<View>(view, R.id.txtTransactionId) as SCMTextView?
            ?: throw missingView(view, R.id.txtTransactionId)
        // The inflated root must itself be a LinearLayout, or this cast throws.
        val root = view as LinearLayout
        // The arguments are positional, so their order must match the AccountInfoRowBinding
        // constructor. Swapping two views of the same type would still compile but bind the wrong
        // view.
        binding = AccountInfoRowBinding(
            root, chargeDateTitle, chargeDateValue, dayEndReadingTitle, headingNoOfDays,
            llDayConsumption, llDayEndReading, llEnergyCharges, llFixedCharges,
            llNoOfDays, llTotalElectricityCharges, tvConsumerName, tvDescription, tvPaymentChannel,
            tvPaymentMode, tvPaymentSource, tvTotalElectricityCharges, tvTransactionDateAndTime, txtAmount,
            txtConsumerNumber, txtStatus, txtTransactionId
        )
        // Called only after every lookup has succeeded, so a missing view fails before the screen
        // shows anything.
        setContentView(root)


        if (intent != null) {
            // An absent key gives null, which the empty-string fallbacks below display as blank. With no
            // intent, each field keeps its initial empty string.
            amount = intent.getStringExtra("amount")
            transactionId = intent.getStringExtra("transactionId")
            utilityAccountNumber = intent.getStringExtra("utilityAccountNumber")
            status = intent.getStringExtra("status")
            paymentMode = intent.getStringExtra("paymentMode")
            paymentChannel = intent.getStringExtra("paymentChannel")
            consumerName = intent.getStringExtra("consumerName")
            description = intent.getStringExtra("description")
            date = intent.getStringExtra("date")
        }


        // A null date leaves this text null. Otherwise the string is trimmed, then parsed and
        // rewritten with the same pattern in local time, so the input must follow the form day,
        // full month name, comma, year, then 24-hour time. binding.date further down shows the
        // untrimmed original.
        binding.chargeDateValue.text = date?.let {
            it.trimOrEmpty().reformatDate(
                sourceFormat = "dd MMMM, yyyy HH:mm",
                targetFormat = "dd MMMM, yyyy HH:mm",
                useUtc = false
            )
        }
        // The currency prefix from AppUtils.getCurrencyFormat() is joined with the amount by
        // CommonUtils.concat2. An empty string is used only if concat2 returns null.
        binding.amount.text = CommonUtils.concat2(AppUtils.getCurrencyFormat(), amount) ?: ""
        // The same null-to-empty fallback applies to each field below.
        binding.transactionId.text = transactionId ?: ""
        binding.status.text = status ?: ""
        binding.utilityAccountNumber.text = utilityAccountNumber ?: ""
        binding.consumerName.text = consumerName ?: ""
        binding.date.text = date ?: ""
        binding.paymentMode.text = paymentMode ?: ""
        binding.paymentChannel.text = paymentChannel ?: ""
        // No extra is read for payment source, so it is always blank.
        binding.paymentSource.text = ""
        binding.description.text = description ?: ""
    }

    /**
     * The message names the full resource, e.g. "com.pelnelio.intellismart.mgvcl:id/txtAmount", so the
     * failing ID is readable in crash logs.
     */
    private fun missingView(view: View, id: Int) =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    /**
     * The toolbar title is the localized ML_Transactions string, passed to the inherited
     * createToolbar.
     */
    override fun getToolbar(): ToolbarConfig {
        return createToolbar(
            getLocalizedString(R.string.ML_Transactions),
        )
    }
}
