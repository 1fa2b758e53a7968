/*
 * Holds the views of the bank detail form, from the scroll root to the processing fee label. The
 * constructor is public and only stores what it is given: it looks nothing up and checks nothing
 * for null. Every field is final, so the views cannot be swapped after construction.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import buttonbar.ButtonBarBinding;

import com.pelnelio.scm.application.widget.SCMCheckBox;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView;

/**
 * Views of fragment_bank_detail, in the order BankDetailFragment finds them. The root is the scroll
 * container itself.
 */
public final class FragmentBankDetailBinding {
    /**
     * Declared as a ScrollView, so callers get the scroll container without a cast.
     */
    public final ScrollView rootView;
    public final ScrollView bankScrollContainer;
    public final ExSCMEditText billingAddress;
    public final ExSCMEditText billingFirstName;
    public final ExSCMEditText billingLastName;
    public final SCMCheckBox cbMakeDefaultMethod;
    public final SCMCheckBox cbRememberMeBank;
    public final ExSCMEditText eltAccountHolderName;
    public final ExSCMEditText eltBankAccountNumber;
    /**
     * Account type, bank name and ownership type are declared as ExSCMTextView, unlike the
     * account, routing and address fields, which are ExSCMEditText.
     */
    public final ExSCMTextView eltBankAccountType;
    public final ExSCMTextView eltBankName1;
    /**
     * The confirm fields are separate views from the ones they repeat; this class does not compare
     * their contents.
     */
    public final ExSCMEditText eltConfirmBankAccountNumber;
    public final ExSCMEditText eltConfirmRoutingNumber;
    public final ExSCMTextView eltOwnerShipTypeType;
    public final ExSCMEditText eltRoutingNumber;
    public final ExSCMEditText icvBillingAddressCity;
    public final ExSCMEditText icvBillingAddressCityZipCode;
    public final ExSCMEditText icvBillingAddressState;
    public final LinearLayout llBillingAddress;
    /**
     * A nested binding, not a view; the buttons are reached through its own fields.
     */
    public final ButtonBarBinding llButtonLayout;
    public final SCMTextView tvProcessingFee;

    /**
     * Many neighbouring parameters share a type, so passing eltBankAccountNumber and
     * eltConfirmBankAccountNumber the other way round still compiles and silently swaps the
     * fields; arguments must follow the parameter order exactly. A null argument stays null in its
     * field.
     */
    public FragmentBankDetailBinding(ScrollView rootView, ScrollView bankScrollContainer,
            ExSCMEditText billingAddress, ExSCMEditText billingFirstName, ExSCMEditText billingLastName,
            SCMCheckBox cbMakeDefaultMethod, SCMCheckBox cbRememberMeBank,
            ExSCMEditText eltAccountHolderName, ExSCMEditText eltBankAccountNumber,
            ExSCMTextView eltBankAccountType, ExSCMTextView eltBankName1,
            ExSCMEditText eltConfirmBankAccountNumber, ExSCMEditText eltConfirmRoutingNumber,
            ExSCMTextView eltOwnerShipTypeType, ExSCMEditText eltRoutingNumber,
            ExSCMEditText icvBillingAddressCity, ExSCMEditText icvBillingAddressCityZipCode,
            ExSCMEditText icvBillingAddressState, LinearLayout llBillingAddress,
            ButtonBarBinding llButtonLayout, SCMTextView tvProcessingFee) {
        // Each assignment copies one argument into the field of the same name, with no lookup or
        // conversion.
        this.rootView = rootView;
        this.bankScrollContainer = bankScrollContainer;
        this.billingAddress = billingAddress;
        this.billingFirstName = billingFirstName;
        this.billingLastName = billingLastName;
        this.cbMakeDefaultMethod = cbMakeDefaultMethod;
        this.cbRememberMeBank = cbRememberMeBank;
        this.eltAccountHolderName = eltAccountHolderName;
        this.eltBankAccountNumber = eltBankAccountNumber;
        this.eltBankAccountType = eltBankAccountType;
        this.eltBankName1 = eltBankName1;
        this.eltConfirmBankAccountNumber = eltConfirmBankAccountNumber;
        this.eltConfirmRoutingNumber = eltConfirmRoutingNumber;
        this.eltOwnerShipTypeType = eltOwnerShipTypeType;
        this.eltRoutingNumber = eltRoutingNumber;
        this.icvBillingAddressCity = icvBillingAddressCity;
        this.icvBillingAddressCityZipCode = icvBillingAddressCityZipCode;
        this.icvBillingAddressState = icvBillingAddressState;
        this.llBillingAddress = llBillingAddress;
        this.llButtonLayout = llButtonLayout;
        this.tvProcessingFee = tvProcessingFee;
    }
}
