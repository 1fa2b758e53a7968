/*
 * Holds references to a detail-style screen's widgets in 23 public final fields, set once by one
 * of four constructors and never changed afterwards. Each constructor stores each argument in the
 * field with the same name, but the argument types differ from one constructor to the next. So the
 * same field holds a different kind of widget depending on which constructor built the object:
 * btEmailUs is an SCMButton from three constructors but an ExSCMEditText from the third. No views
 * are looked up here: the caller finds them first, then reads them back through the fields or the
 * two getters, casting to what its constructor passed.
 */
package app.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import buttonbar.ButtonBarBinding;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMCheckBox;
import com.pelnelio.scm.application.widget.SCMSwitchButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView;
import com.pelnelio.scmimageloadinglib.view.SCMImageView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

// Shared by several layouts, so most fields are typed loosely.
public final class DetailScreenBinding {
    /**
     * Declared as a plain View: a RelativeLayout from the first, second and fourth constructors,
     * but an AppCompatImageView from the third.
     */
    public final View rootView;
    public final LinearLayout headingLl;
    public final View btEmailUs;
    public final LinearLayout llTransactionsContainer;
    public final SCMTextView tvEmail;
    /**
     * Holds an SCMImageView, CardView, ScrollView or CoordinatorLayout, in constructor order, so
     * any cast must match the constructor used.
     */
    public final View ivSendEmail;
    public final View rrReadMore;
    public final View rrDescription;
    public final View rrTransactionContainer;
    /**
     * Declared TextView, so every argument stored here must be a TextView subtype: an IconTextView
     * from constructors one, two and four, an SCMCheckBox from the third.
     */
    public final TextView rrCall;
    public final View rrCallDivider;
    public final View rrDetails;
    public final View rrDate;
    /**
     * Declared ViewGroup: a RelativeLayout from the first two constructors, an ExSCMEditText from
     * the third and a CoordinatorLayout from the fourth.
     */
    public final ViewGroup rrDivider;
    public final View rrTime;
    public final View rrStatus;
    public final View rrStatusBt;
    public final TextView rrTitle;
    public final View rrTitleDivider;
    public final View rrType;
    public final View svTransactions;
    /**
     * Declared Object rather than View. It holds an SCMTextView from the first two constructors, a
     * ButtonBarBinding from the third and an SCMSwitchButton from the fourth, so readers must
     * check the type before casting.
     */
    public final Object tetContent;
    /**
     * Holds an SCMTextView, SCMImageView, ScrollView or SCMSwitchButton, in constructor order.
     */
    public final View textinputAmount;

    /**
     * All four constructors take 23 arguments, so Java chooses among them by the static argument
     * types; their first parameters differ (RelativeLayout, CardView, ScrollView,
     * CoordinatorLayout). Changing a parameter type can make a call ambiguous or route it to
     * another constructor. This one takes its parameters in the same order as the field
     * declarations.
     */
    public DetailScreenBinding(RelativeLayout rootView, LinearLayout headingLl, SCMButton btEmailUs,
            LinearLayout llTransactionsContainer, SCMTextView tvEmail, SCMImageView ivSendEmail,
            RelativeLayout rrReadMore, SCMTextView rrDescription, SCMTextView rrTransactionContainer,
            IconTextView rrCall, SCMTextView rrCallDivider, SCMTextView rrDetails, LinearLayout rrDate,
            RelativeLayout rrDivider, SCMTextView rrTime, RelativeLayout rrStatus, SCMTextView rrStatusBt,
            IconTextView rrTitle, SCMTextView rrTitleDivider, SCMTextView rrType, RelativeLayout svTransactions,
            SCMTextView tetContent, SCMTextView textinputAmount) {
        this.rootView = rootView;
        this.headingLl = headingLl;
        this.btEmailUs = btEmailUs;
        this.llTransactionsContainer = llTransactionsContainer;
        this.tvEmail = tvEmail;
        this.ivSendEmail = ivSendEmail;
        this.rrReadMore = rrReadMore;
        this.rrDescription = rrDescription;
        this.rrTransactionContainer = rrTransactionContainer;
        this.rrCall = rrCall;
        this.rrCallDivider = rrCallDivider;
        this.rrDetails = rrDetails;
        this.rrDate = rrDate;
        this.rrDivider = rrDivider;
        this.rrTime = rrTime;
        this.rrStatus = rrStatus;
        this.rrStatusBt = rrStatusBt;
        this.rrTitle = rrTitle;
        this.rrTitleDivider = rrTitleDivider;
        this.rrType = rrType;
        this.svTransactions = svTransactions;
        this.tetContent = tetContent;
        this.textinputAmount = textinputAmount;
    }

    /**
     * Unlike the first constructor, this one stores an SCMTextView in rrStatus and rrTitle, an
     * HtmlTextView in rrTitleDivider and an SCMImageView in textinputAmount.
     */
    public DetailScreenBinding(CardView ivSendEmail, RelativeLayout rootView, LinearLayout headingLl,
            SCMButton btEmailUs, SCMTextView tvEmail, RelativeLayout rrReadMore, SCMTextView rrDescription,
            SCMTextView rrTransactionContainer, SCMTextView rrCallDivider, SCMTextView rrDetails,
            RelativeLayout rrDivider, SCMTextView rrTime, LinearLayout llTransactionsContainer, LinearLayout rrDate,
            IconTextView rrCall, SCMTextView rrStatusBt, SCMTextView rrStatus, SCMTextView rrTitle,
            HtmlTextView rrTitleDivider, SCMTextView rrType, RelativeLayout svTransactions, SCMTextView tetContent,
            SCMImageView textinputAmount) {
        this.ivSendEmail = ivSendEmail;
        this.rootView = rootView;
        this.headingLl = headingLl;
        this.btEmailUs = btEmailUs;
        this.tvEmail = tvEmail;
        this.rrReadMore = rrReadMore;
        this.rrDescription = rrDescription;
        this.rrTransactionContainer = rrTransactionContainer;
        this.rrCallDivider = rrCallDivider;
        this.rrDetails = rrDetails;
        this.rrDivider = rrDivider;
        this.rrTime = rrTime;
        this.llTransactionsContainer = llTransactionsContainer;
        this.rrDate = rrDate;
        this.rrCall = rrCall;
        this.rrStatusBt = rrStatusBt;
        this.rrStatus = rrStatus;
        this.rrTitle = rrTitle;
        this.rrTitleDivider = rrTitleDivider;
        this.rrType = rrType;
        this.svTransactions = svTransactions;
        this.tetContent = tetContent;
        this.textinputAmount = textinputAmount;
    }

    /**
     * The widgets here are mostly edit fields, checkboxes and image views. The rootView field gets
     * an AppCompatImageView rather than a layout, and two ScrollView arguments go to ivSendEmail
     * and textinputAmount.
     */
    public DetailScreenBinding(ScrollView ivSendEmail, ExSCMEditText rrDivider, ExSCMEditText btEmailUs,
            ExSCMEditText rrStatus, SCMCheckBox rrCall, SCMCheckBox rrTitle, ExSCMEditText rrTitleDivider,
            ExSCMEditText rrDescription, ExSCMEditText rrTransactionContainer, ExSCMTextView rrCallDivider,
            ExSCMEditText rrDetails, ExSCMEditText rrTime, ExSCMEditText rrStatusBt, AppCompatImageView rrDate,
            AppCompatImageView rrType, AppCompatImageView rootView, AppCompatImageView rrReadMore,
            AppCompatImageView svTransactions, LinearLayout headingLl, ButtonBarBinding tetContent,
            LinearLayout llTransactionsContainer, ScrollView textinputAmount, SCMTextView tvEmail) {
        this.ivSendEmail = ivSendEmail;
        this.rrDivider = rrDivider;
        this.btEmailUs = btEmailUs;
        this.rrStatus = rrStatus;
        this.rrCall = rrCall;
        this.rrTitle = rrTitle;
        this.rrTitleDivider = rrTitleDivider;
        this.rrDescription = rrDescription;
        this.rrTransactionContainer = rrTransactionContainer;
        this.rrCallDivider = rrCallDivider;
        this.rrDetails = rrDetails;
        this.rrTime = rrTime;
        this.rrStatusBt = rrStatusBt;
        this.rrDate = rrDate;
        this.rrType = rrType;
        this.rootView = rootView;
        this.rrReadMore = rrReadMore;
        this.svTransactions = svTransactions;
        this.headingLl = headingLl;
        this.tetContent = tetContent;
        this.llTransactionsContainer = llTransactionsContainer;
        this.textinputAmount = textinputAmount;
        this.tvEmail = tvEmail;
    }

    /**
     * Stores CoordinatorLayouts in ivSendEmail and rrDivider, a ConstraintLayout in rrStatus, and
     * SCMSwitchButtons in svTransactions, tetContent and textinputAmount.
     */
    public DetailScreenBinding(CoordinatorLayout ivSendEmail, SCMButton btEmailUs, ConstraintLayout rrStatus,
            CoordinatorLayout rrDivider, IconTextView rrCall, IconTextView rrTitle, SCMTextView tvEmail,
            LinearLayout headingLl, LinearLayout llTransactionsContainer, LinearLayout rrDate, RelativeLayout rootView,
            RelativeLayout rrReadMore, LinearLayout rrType, SCMSwitchButton svTransactions, SCMSwitchButton tetContent,
            SCMSwitchButton textinputAmount, IconTextView rrTitleDivider, SCMTextView rrDescription,
            SCMTextView rrTransactionContainer, SCMTextView rrCallDivider, SCMTextView rrDetails, SCMTextView rrTime,
            SCMTextView rrStatusBt) {
        this.ivSendEmail = ivSendEmail;
        this.btEmailUs = btEmailUs;
        this.rrStatus = rrStatus;
        this.rrDivider = rrDivider;
        this.rrCall = rrCall;
        this.rrTitle = rrTitle;
        this.tvEmail = tvEmail;
        this.headingLl = headingLl;
        this.llTransactionsContainer = llTransactionsContainer;
        this.rrDate = rrDate;
        this.rootView = rootView;
        this.rrReadMore = rrReadMore;
        this.rrType = rrType;
        this.svTransactions = svTransactions;
        this.tetContent = tetContent;
        this.textinputAmount = textinputAmount;
        this.rrTitleDivider = rrTitleDivider;
        this.rrDescription = rrDescription;
        this.rrTransactionContainer = rrTransactionContainer;
        this.rrCallDivider = rrCallDivider;
        this.rrDetails = rrDetails;
        this.rrTime = rrTime;
        this.rrStatusBt = rrStatusBt;
    }

    /** The card detail screen's button bar, kept in tetContent. */
    /** The ways-to-save detail's add-tip button. */
    public View getEditButtonPanel() {
        // Returns whatever btEmailUs holds: the SCMButton from the first, second and fourth
        // constructors, or the ExSCMEditText from the third.
        return btEmailUs;
    }

    /**
     * Returns tetContent untyped; the field's comment lists what each constructor stores there.
     */
    public Object getImageHolder() {
        return tetContent;
    }
}
