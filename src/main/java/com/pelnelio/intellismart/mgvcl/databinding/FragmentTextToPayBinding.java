/*
 * inflate is the only factory. It inflates fragment_text_to_pay with no parent, casts the root to
 * LinearLayout, and fills the Enrolled and Unenrolled groups through findViewById on that root.
 * Four Enrolled entries are Row wrappers around LinearLayouts found by their own ids, so views
 * inside a row are searched from that row's root rather than from here. Each generic findViewById
 * result is cast to its constructor parameter's type at the call.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.pelnelio.intellismart.mgvcl.R;

/**
 * Views of the text-to-pay status screen: the enrolled panel with its four rows, and the panel
 * offering enrolment.
 */
public final class FragmentTextToPayBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Views of the enrolled state, grouped so callers reach them as fields of this object.
   */
  @NonNull
  public final Enrolled enrolled;

  /**
   * Views of the not-enrolled state: its container and the enroll button, both kept as plain View.
   */
  @NonNull
  public final Unenrolled unenrolled;

  private FragmentTextToPayBinding(LinearLayout rootView, Enrolled enrolled, Unenrolled unenrolled) {
    this.rootView = rootView;
    this.enrolled = enrolled;
    this.unenrolled = unenrolled;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTextToPayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is returned detached, and the caller must add getRoot() to a
    // hierarchy; the cast requires the layout's root to be a LinearLayout.
    LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_text_to_pay, null, false);
    // Arguments follow the Enrolled constructor order; each Row wraps the LinearLayout found by
    // its row id, giving one root per row to search from.
    Enrolled enrolled = new Enrolled(root.findViewById(R.id.llEnrolled),
        root.findViewById(R.id.accountAddressAndAccountNumberEnrolled),
        root.findViewById(R.id.accountNumberTextToPayEnrolled),
        new Row(root.findViewById(R.id.layBankAccount)),
        new Row(root.findViewById(R.id.layPaymentAmount)),
        new Row(root.findViewById(R.id.layPaymentSchedule)),
        new Row(root.findViewById(R.id.layPhoneNumber)),
        root.findViewById(R.id.lblResendTextConfirmation),
        root.findViewById(R.id.tvTextToPayStatus),
        root.findViewById(R.id.itvPayStatus),
        root.findViewById(R.id.layDirectDebitActive));
    // Looked up on the same root as the enrolled views, so both panels live in one inflated
    // layout.
    Unenrolled unenrolled = new Unenrolled(root.findViewById(R.id.clUnEnrolledTextToPay),
        root.findViewById(R.id.btnEnroll));
    return new FragmentTextToPayBinding(root, enrolled, unenrolled);
  }

  /**
   * One title/subtitle row; every row reuses the ids tvTitle, tvSubtitle and icMore.
   */
  public static final class Row {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Package-private, so rows are created only by code in this package, such as inflate.
     */
    Row(LinearLayout rootView) {
      this.rootView = rootView;
    }

    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }
  }

  /**
   * Groups the enrolled panel's views; the constructor is package-private, so instances are filled
   * only within this package.
   */
  public static final class Enrolled {
    public final LinearLayout llEnrolled;
    public final TextView accountAddressAndAccountNumberEnrolled;
    public final TextView accountNumberTextToPayEnrolled;
    public final Row layBankAccount;
    public final Row layPaymentAmount;
    public final Row layPaymentSchedule;
    public final Row layPhoneNumber;
    public final TextView lblResendTextConfirmation;
    public final TextView tvTextToPayStatus;
    public final TextView itvPayStatus;
    /**
     * Kept as a plain View, so no cast is applied to it.
     */
    public final View layDirectDebitActive;

    Enrolled(LinearLayout llEnrolled, TextView accountAddressAndAccountNumberEnrolled,
        TextView accountNumberTextToPayEnrolled, Row layBankAccount, Row layPaymentAmount,
        Row layPaymentSchedule, Row layPhoneNumber, TextView lblResendTextConfirmation,
        TextView tvTextToPayStatus, TextView itvPayStatus, View layDirectDebitActive) {
      this.llEnrolled = llEnrolled;
      this.accountAddressAndAccountNumberEnrolled = accountAddressAndAccountNumberEnrolled;
      this.accountNumberTextToPayEnrolled = accountNumberTextToPayEnrolled;
      this.layBankAccount = layBankAccount;
      this.layPaymentAmount = layPaymentAmount;
      this.layPaymentSchedule = layPaymentSchedule;
      this.layPhoneNumber = layPhoneNumber;
      this.lblResendTextConfirmation = lblResendTextConfirmation;
      this.tvTextToPayStatus = tvTextToPayStatus;
      this.itvPayStatus = itvPayStatus;
      this.layDirectDebitActive = layDirectDebitActive;
    }
  }

  /**
   * Both fields are plain View, so a view of any class with these ids is accepted without a cast.
   */
  public static final class Unenrolled {
    public final View clUnEnrolledTextToPay;
    public final View btnEnroll;

    Unenrolled(View clUnEnrolledTextToPay, View btnEnroll) {
      this.clUnEnrolledTextToPay = clUnEnrolledTextToPay;
      this.btnEnroll = btnEnroll;
    }
  }
}
