/*
 * Binds nine SCMTextViews of a bill summary layout, plus its root, into final fields. bind looks
 * up each id under the given view and throws NullPointerException naming the missing resource. A
 * layout lacking any of these ids therefore fails in bind rather than at first use.
 */
package com.pelnelio.scm.module.billing.view;

import android.view.View;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Bill summary rows: previous balance, payments received, new charges, adjustments, due date,
 * total amount due, payment received, and the link to the detailed PDF.
 */
public final class BillingSummaryBinding {
    public final View root;
    public final SCMTextView inputView;
    public final SCMTextView holder;
    public final SCMTextView switchTwo;
    public final SCMTextView switchOne;
    public final SCMTextView monthTitle;
    public final SCMTextView endLabel;
    public final SCMTextView radioX;
    public final SCMTextView radioY;
    public final SCMTextView filterGroup;

    public static BillingSummaryBinding bind(View view) {
        // The argument order decides the fields: tvPreviousBalance to inputView,
        // tvPreviousBalanceTotal to holder, tvPaymentsReceived to switchTwo, tvNewCharges to
        // switchOne, tvAdjustments to monthTitle, tvDueDate to endLabel, tvTotalAmountDue to
        // radioX, tvPaymentReceived to radioY and tvViewPdf to filterGroup.
        return new BillingSummaryBinding(view,
                require(view, R.id.tvPreviousBalance), require(view, R.id.tvPreviousBalanceTotal),
                require(view, R.id.tvPaymentsReceived), require(view, R.id.tvNewCharges),
                require(view, R.id.tvAdjustments), require(view, R.id.tvDueDate),
                require(view, R.id.tvTotalAmountDue), require(view, R.id.tvPaymentReceived),
                require(view, R.id.tvViewPdf));
    }

    /**
     * The result is assigned as an SCMTextView, so a view of another class under the id throws
     * ClassCastException here.
     */
    private static SCMTextView require(View view, int id) {
        SCMTextView found = view.findViewById(id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return found;
    }

    public BillingSummaryBinding(View root, SCMTextView inputView, SCMTextView holder,
                                 SCMTextView switchTwo, SCMTextView switchOne, SCMTextView monthTitle,
                                 SCMTextView endLabel, SCMTextView radioX, SCMTextView radioY,
                                 SCMTextView filterGroup) {
        this.root = root;
        this.inputView = inputView;
        this.holder = holder;
        this.switchTwo = switchTwo;
        this.switchOne = switchOne;
        this.monthTitle = monthTitle;
        this.endLabel = endLabel;
        this.radioX = radioX;
        this.radioY = radioY;
        this.filterGroup = filterGroup;
    }
}
