/*
 * Holds the views of the contact and support screen exactly as its constructor receives them;
 * nothing here looks views up or checks for null, so each field is whatever the builder passed.
 * Four getters give the dial and support rows under purpose-based names. Customer service maps to
 * tvNumberDial and tvSupport, and billing enquiries map to tvBillingNumberDial and
 * tvBillingSupport.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Views of the contact and support screen (contact_and_support_fragment).
 */
public final class ContactAndSupportFragmentBinding {
    public final CoordinatorLayout root;
    public final AppCompatImageView imgFBIcon;
    public final AppCompatImageView imgInstagram;
    public final AppCompatImageView imgTwitter;
    public final AppCompatImageView imgYoutube;
    public final RecyclerView rcvContactSupportList;
    public final RelativeLayout rlFacebook;
    public final RelativeLayout rlinstagram;
    public final RelativeLayout rltwitter;
    public final RelativeLayout rlyoutube;
    public final SCMTextView tvBillingNumberDial;
    public final SCMTextView tvBillingSupport;
    public final SCMTextView tvNumberDial;
    public final SCMTextView tvSupport;

    /**
     * Arguments follow field order, and several share a type (four image views, four
     * RelativeLayouts, four SCMTextViews), so swapping two of the same type compiles but stores
     * the wrong views.
     */
    public ContactAndSupportFragmentBinding(CoordinatorLayout root, AppCompatImageView imgFBIcon, AppCompatImageView imgInstagram, AppCompatImageView imgTwitter, AppCompatImageView imgYoutube, RecyclerView rcvContactSupportList, RelativeLayout rlFacebook, RelativeLayout rlinstagram, RelativeLayout rltwitter, RelativeLayout rlyoutube, SCMTextView tvBillingNumberDial, SCMTextView tvBillingSupport, SCMTextView tvNumberDial, SCMTextView tvSupport) {
        this.root = root;
        this.imgFBIcon = imgFBIcon;
        this.imgInstagram = imgInstagram;
        this.imgTwitter = imgTwitter;
        this.imgYoutube = imgYoutube;
        this.rcvContactSupportList = rcvContactSupportList;
        this.rlFacebook = rlFacebook;
        this.rlinstagram = rlinstagram;
        this.rltwitter = rltwitter;
        this.rlyoutube = rlyoutube;
        this.tvBillingNumberDial = tvBillingNumberDial;
        this.tvBillingSupport = tvBillingSupport;
        this.tvNumberDial = tvNumberDial;
        this.tvSupport = tvSupport;
    }

    /** The customer service number row, as the contact click listener reads it. */
    public SCMTextView getCustomerServiceNumber() {
        return tvNumberDial;
    }

    /**
     * Returns tvBillingNumberDial, the billing counterpart of getCustomerServiceNumber.
     */
    public SCMTextView getBillingEnquiriesNumber() {
        return tvBillingNumberDial;
    }

    /**
     * The customer service email is served by tvSupport, not a field named for email, so moving
     * the address to another view means changing this mapping.
     */
    public SCMTextView getCustomerServiceEmail() {
        return tvSupport;
    }

    /**
     * Billing enquiries email comes from tvBillingSupport, parallel to the customer service
     * pairing above.
     */
    public SCMTextView getBillingEnquiriesEmail() {
        return tvBillingSupport;
    }
}
