/*
 * Holds forty-three view references of the bill details card in final fields. The single
 * constructor copies each argument as given, with no lookup and no null check, so a field is null
 * exactly when the caller passed null. Which views must exist is decided entirely by the caller
 * that finds them. Because the fields are final, a different view tree needs a new instance.
 */
package app.layout;

import android.widget.LinearLayout;

import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Views of the bill details card that its binder looks up.
 */
public final class BillDetailsBinding {
    /**
     * Fields follow the constructor's parameter order; the first eighteen, through tvWaterUsage,
     * are all SCMTextView.
     */
    public final SCMTextView tvAdjustmentTotal;
    public final SCMTextView tvAdjustments;
    public final SCMTextView tvAfterAdjustment;
    public final SCMTextView tvBillAmount;
    public final SCMTextView tvBillDateLabel;
    public final SCMTextView tvBillDateRange;
    public final SCMTextView tvBillSummary;
    public final SCMTextView tvBillingPeriod;
    public final SCMTextView tvGasUsage;
    public final SCMTextView tvPowerAmount;
    public final SCMTextView tvPowerUsage;
    public final SCMTextView tvSolidWasteUsage;
    public final SCMTextView tvTotalBalance;
    public final SCMTextView tvTotalBill;
    public final SCMTextView tvTotalDueValue;
    public final SCMTextView tvTotalRecharge;
    public final SCMTextView tvUnitsCons;
    public final SCMTextView tvWaterUsage;
    /**
     * layMainContainerView, llLatePaymentCharges and llTotalAmountDue are the only fields that are
     * not SCMTextView.
     */
    public final LinearLayout layMainContainerView;
    public final LinearLayout llLatePaymentCharges;
    public final LinearLayout llTotalAmountDue;
    /**
     * The remaining twenty-two fields, from tvBillBreakdown to txtViewPDF, are SCMTextView again.
     */
    public final SCMTextView tvBillBreakdown;
    public final SCMTextView tvBillBreakdownBillDate;
    public final SCMTextView tvBillCycleBillDate;
    public final SCMTextView tvBillDate1;
    public final SCMTextView tvBillDateValue1;
    public final SCMTextView tvCurrentCharges;
    public final SCMTextView tvCurrentChargesAmount;
    public final SCMTextView tvCurrentElectricityChargesAmount;
    public final SCMTextView tvCurrentGasChargesAmount;
    public final SCMTextView tvCurrentSolidChargesAmount;
    public final SCMTextView tvCurrentWaterChargesAmount;
    public final SCMTextView tvLatePaymentCharges;
    public final SCMTextView tvLatePaymentChargesAmount;
    public final SCMTextView tvPaymentReceived;
    public final SCMTextView tvPaymentReceivedAmount;
    public final SCMTextView tvPreviousBalance;
    public final SCMTextView tvPreviousBalanceAmount;
    public final SCMTextView tvTotalAmountDue;
    public final SCMTextView tvTotalAmountDueValue;
    public final SCMTextView txtNoBillData;
    public final SCMTextView txtPaymentExtension;
    public final SCMTextView txtViewPDF;

    /**
     * Arguments are matched by position, not by name. With forty SCMTextView parameters, two of
     * them passed in swapped order still compile, and each field then points at the other's view.
     * For example, swapping tvPaymentReceived and tvPaymentReceivedAmount makes code that updates
     * tvPaymentReceivedAmount change the view passed first. Callers must follow the declared order
     * exactly.
     */
    public BillDetailsBinding(SCMTextView tvAdjustmentTotal,
            SCMTextView tvAdjustments,
            SCMTextView tvAfterAdjustment,
            SCMTextView tvBillAmount,
            SCMTextView tvBillDateLabel,
            SCMTextView tvBillDateRange,
            SCMTextView tvBillSummary,
            SCMTextView tvBillingPeriod,
            SCMTextView tvGasUsage,
            SCMTextView tvPowerAmount,
            SCMTextView tvPowerUsage,
            SCMTextView tvSolidWasteUsage,
            SCMTextView tvTotalBalance,
            SCMTextView tvTotalBill,
            SCMTextView tvTotalDueValue,
            SCMTextView tvTotalRecharge,
            SCMTextView tvUnitsCons,
            SCMTextView tvWaterUsage,
            LinearLayout layMainContainerView,
            LinearLayout llLatePaymentCharges,
            LinearLayout llTotalAmountDue,
            SCMTextView tvBillBreakdown,
            SCMTextView tvBillBreakdownBillDate,
            SCMTextView tvBillCycleBillDate,
            SCMTextView tvBillDate1,
            SCMTextView tvBillDateValue1,
            SCMTextView tvCurrentCharges,
            SCMTextView tvCurrentChargesAmount,
            SCMTextView tvCurrentElectricityChargesAmount,
            SCMTextView tvCurrentGasChargesAmount,
            SCMTextView tvCurrentSolidChargesAmount,
            SCMTextView tvCurrentWaterChargesAmount,
            SCMTextView tvLatePaymentCharges,
            SCMTextView tvLatePaymentChargesAmount,
            SCMTextView tvPaymentReceived,
            SCMTextView tvPaymentReceivedAmount,
            SCMTextView tvPreviousBalance,
            SCMTextView tvPreviousBalanceAmount,
            SCMTextView tvTotalAmountDue,
            SCMTextView tvTotalAmountDueValue,
            SCMTextView txtNoBillData,
            SCMTextView txtPaymentExtension,
            SCMTextView txtViewPDF) {
        // Each reference is stored unchanged and no argument is validated. A null passed here only
        // shows up later, as a NullPointerException when a caller uses that field.
        this.tvAdjustmentTotal = tvAdjustmentTotal;
        this.tvAdjustments = tvAdjustments;
        this.tvAfterAdjustment = tvAfterAdjustment;
        this.tvBillAmount = tvBillAmount;
        this.tvBillDateLabel = tvBillDateLabel;
        this.tvBillDateRange = tvBillDateRange;
        this.tvBillSummary = tvBillSummary;
        this.tvBillingPeriod = tvBillingPeriod;
        this.tvGasUsage = tvGasUsage;
        this.tvPowerAmount = tvPowerAmount;
        this.tvPowerUsage = tvPowerUsage;
        this.tvSolidWasteUsage = tvSolidWasteUsage;
        this.tvTotalBalance = tvTotalBalance;
        this.tvTotalBill = tvTotalBill;
        this.tvTotalDueValue = tvTotalDueValue;
        this.tvTotalRecharge = tvTotalRecharge;
        this.tvUnitsCons = tvUnitsCons;
        this.tvWaterUsage = tvWaterUsage;
        // These three follow the eighteen leading text views. Passing a LinearLayout in any
        // SCMTextView slot, or the reverse, is rejected by the compiler, unlike a swap between two
        // text views.
        this.layMainContainerView = layMainContainerView;
        this.llLatePaymentCharges = llLatePaymentCharges;
        this.llTotalAmountDue = llTotalAmountDue;
        this.tvBillBreakdown = tvBillBreakdown;
        this.tvBillBreakdownBillDate = tvBillBreakdownBillDate;
        this.tvBillCycleBillDate = tvBillCycleBillDate;
        this.tvBillDate1 = tvBillDate1;
        this.tvBillDateValue1 = tvBillDateValue1;
        this.tvCurrentCharges = tvCurrentCharges;
        this.tvCurrentChargesAmount = tvCurrentChargesAmount;
        this.tvCurrentElectricityChargesAmount = tvCurrentElectricityChargesAmount;
        this.tvCurrentGasChargesAmount = tvCurrentGasChargesAmount;
        this.tvCurrentSolidChargesAmount = tvCurrentSolidChargesAmount;
        this.tvCurrentWaterChargesAmount = tvCurrentWaterChargesAmount;
        this.tvLatePaymentCharges = tvLatePaymentCharges;
        this.tvLatePaymentChargesAmount = tvLatePaymentChargesAmount;
        this.tvPaymentReceived = tvPaymentReceived;
        this.tvPaymentReceivedAmount = tvPaymentReceivedAmount;
        this.tvPreviousBalance = tvPreviousBalance;
        this.tvPreviousBalanceAmount = tvPreviousBalanceAmount;
        this.tvTotalAmountDue = tvTotalAmountDue;
        this.tvTotalAmountDueValue = tvTotalAmountDueValue;
        this.txtNoBillData = txtNoBillData;
        this.txtPaymentExtension = txtPaymentExtension;
        // After this line every field has been set exactly once and there are no setters, so the
        // instance only ever describes the views it was built with.
        this.txtViewPDF = txtViewPDF;
    }
}
