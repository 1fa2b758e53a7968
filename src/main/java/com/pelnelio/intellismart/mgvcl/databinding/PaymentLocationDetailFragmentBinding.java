/*
 * Holds the views of the payment location detail layout. inflate creates the layout with no
 * parent, casts its root to LinearLayout, and passes each findViewById result straight to the
 * private constructor. Nothing checks those results, so the @NonNull annotations hold only if the
 * layout contains every id.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.pelnelio.intellismart.mgvcl.R;

/**
 * Views of a payment location's detail screen: name, address, today's hours, the contact, email
 * and web rows, and the directions button.
 */
public final class PaymentLocationDetailFragmentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvVendorDetail;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvTodayHours;

  /**
   * clContact, clEmail and clWeb are kept as plain View; only View methods apply to them without a
   * cast.
   */
  @NonNull
  public final View clContact;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final View clEmail;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final View clWeb;

  @NonNull
  public final TextView tvWeb;

  /**
   * Directions button, held as a plain View.
   */
  @NonNull
  public final View btnDirections;

  /**
   * Private, so instances come only from inflate.
   */
  private PaymentLocationDetailFragmentBinding(LinearLayout rootView, TextView tvVendorDetail,
      TextView tvAddress, TextView tvTodayHours, View clContact, TextView tvContact, View clEmail,
      TextView tvEmail, View clWeb, TextView tvWeb, View btnDirections) {
    this.rootView = rootView;
    this.tvVendorDetail = tvVendorDetail;
    this.tvAddress = tvAddress;
    this.tvTodayHours = tvTodayHours;
    this.clContact = clContact;
    this.tvContact = tvContact;
    this.clEmail = clEmail;
    this.tvEmail = tvEmail;
    this.clWeb = clWeb;
    this.tvWeb = tvWeb;
    this.btnDirections = btnDirections;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentLocationDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout parameters are not resolved against any container, and
    // the view comes back unattached.
    LinearLayout root = (LinearLayout) inflater.inflate(R.layout.payment_location_detail_fragment, null, false);
    // findViewById is generic, so each result takes the type of its constructor parameter; a view
    // of another type under one of these ids throws ClassCastException at this call.
    return new PaymentLocationDetailFragmentBinding(root, root.findViewById(R.id.tvVendorDetail),
        root.findViewById(R.id.tvAddress), root.findViewById(R.id.tvTodayHours),
        root.findViewById(R.id.clContact), root.findViewById(R.id.tvContact),
        root.findViewById(R.id.clEmail), root.findViewById(R.id.tvEmail),
        root.findViewById(R.id.clWeb), root.findViewById(R.id.tvWeb),
        root.findViewById(R.id.btnDirections));
  }
}
