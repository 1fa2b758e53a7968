/*
 * Holds typed references to the mailing address form's views, rooted at a ScrollView, with the
 * form's button bar kept as a nested ButtonBarBinding. There is no inflate or bind, so the caller
 * builds the binding directly, and every field is set once in the constructor. Two accessors
 * return root and the checkbox under other names, for callers that read them through methods
 * instead of fields.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.layout.ButtonBarBinding;
import com.pelnelio.scm.application.widget.SCMCheckBox;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView;

/**
 * Views of the mailing address form (fragment_mailing_address).
 */
public final class FragmentMailingAddressBinding {
    /**
     * getContainer returns this field; scrollView is a separate field of the same type and may
     * hold a different ScrollView.
     */
    public final ScrollView root;
    public final SCMCheckBox cbMailingaddress;
    public final ScrollView scrollView;
    public final ExSCMEditText eltAddressLine1;
    public final ExSCMEditText eltAddressLine2;
    /**
     * Address type, expiry date and state are ExSCMTextView, while the other address parts are
     * ExSCMEditText.
     */
    public final ExSCMTextView eltAddressType;
    public final ExSCMEditText eltCity;
    public final ExSCMTextView eltExpiryDate;
    public final ExSCMEditText eltPOBox;
    public final ExSCMTextView eltState;
    public final ExSCMEditText eltStreetName;
    public final ExSCMEditText eltStreetNumber;
    public final ExSCMEditText eltZipCode;
    public final LinearLayout llAddressLines;
    /**
     * A nested binding, not a view; the buttons are reached through it.
     */
    public final ButtonBarBinding llButtonLayout;
    public final LinearLayout llTempMailingAddresses;
    public final LinearLayout llTempMailingAddressesCheck;
    public final SCMTextView tvAddressTitle;

    public FragmentMailingAddressBinding(ScrollView root, SCMCheckBox cbMailingaddress, ScrollView scrollView, ExSCMEditText eltAddressLine1, ExSCMEditText eltAddressLine2, ExSCMTextView eltAddressType, ExSCMEditText eltCity, ExSCMTextView eltExpiryDate, ExSCMEditText eltPOBox, ExSCMTextView eltState, ExSCMEditText eltStreetName, ExSCMEditText eltStreetNumber, ExSCMEditText eltZipCode, LinearLayout llAddressLines, ButtonBarBinding llButtonLayout, LinearLayout llTempMailingAddresses, LinearLayout llTempMailingAddressesCheck, SCMTextView tvAddressTitle) {
        this.root = root;
        this.cbMailingaddress = cbMailingaddress;
        this.scrollView = scrollView;
        this.eltAddressLine1 = eltAddressLine1;
        this.eltAddressLine2 = eltAddressLine2;
        this.eltAddressType = eltAddressType;
        this.eltCity = eltCity;
        this.eltExpiryDate = eltExpiryDate;
        this.eltPOBox = eltPOBox;
        this.eltState = eltState;
        this.eltStreetName = eltStreetName;
        this.eltStreetNumber = eltStreetNumber;
        this.eltZipCode = eltZipCode;
        this.llAddressLines = llAddressLines;
        this.llButtonLayout = llButtonLayout;
        this.llTempMailingAddresses = llTempMailingAddresses;
        this.llTempMailingAddressesCheck = llTempMailingAddressesCheck;
        this.tvAddressTitle = tvAddressTitle;
    }

    /** The form's outer container. */
    public ScrollView getContainer() {
        // Returns root, not the scrollView field.
        return root;
    }

    /** The temporary mailing address checkbox. */
    public SCMCheckBox getCheckBox() {
        // The same view as the public cbMailingaddress field.
        return cbMailingaddress;
    }
}
