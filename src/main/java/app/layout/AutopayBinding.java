/*
 * Collects the payment review views from an inflated root into typed fields. The constructor is
 * private, so bind is the only way in. Each lookup goes through require, in field order, and
 * require throws on the first missing ID, so an instance exists only when every view was found.
 * The button bar is bound in two steps: its container is found here, then ButtonBarBinding.bind
 * checks the two buttons inside it.
 */
package app.layout;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.intellismart.mgvcl.R;

/**
 * Views of the payment review screen (fragment_reviewpreloginbilldetails): the three read-only
 * fields, the review rows, the agreement and disclaimer texts, the terms link and the button bar.
 */
public final class AutopayBinding {
    public final View root;
    public final View icvaccountNumberAddress;
    public final View icvFullName;
    public final View icvAmountDue;
    public final RecyclerView rcvReviewItems;
    public final TextView tncAgreement;
    public final TextView convenienceFeeDisclaimer;
    public final View paymentInfoIcon;
    public final TextView tvbankDisclaimer;
    public final TextView tvTnC;
    public final ButtonBarBinding bottomCTA;

    private AutopayBinding(View root) {
        this.root = root;
        this.icvaccountNumberAddress = require(root, R.id.icvaccountNumberAddress);
        this.icvFullName = require(root, R.id.icvFullName);
        this.icvAmountDue = require(root, R.id.icvAmountDue);
        this.rcvReviewItems = require(root, R.id.rcvReviewItems);
        this.tncAgreement = require(root, R.id.tncAgreement);
        this.convenienceFeeDisclaimer = require(root, R.id.convenienceFeeDisclaimer);
        this.paymentInfoIcon = require(root, R.id.paymentInfoIcon);
        this.tvbankDisclaimer = require(root, R.id.tvbankDisclaimer);
        this.tvTnC = require(root, R.id.tvTnC);
        // A missing bottomCTA container is reported here by require; a container that lacks
        // btnCancel or btnSubmit makes ButtonBarBinding.bind throw instead, naming that button's
        // ID.
        this.bottomCTA = ButtonBarBinding.bind(require(root, R.id.bottomCTA));
    }

    /**
     * T is inferred from the field being assigned, and nothing in this method checks the view's
     * class. A view of another class under an ID such as rcvReviewItems therefore fails with
     * ClassCastException at the assignment in the constructor, not with the NullPointerException
     * below.
     */
    private static <T extends View> T require(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    public static AutopayBinding bind(View view) {
        return new AutopayBinding(view);
    }
}
