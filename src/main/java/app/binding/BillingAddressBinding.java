/*
 * A holder for an inflated billing address layout. The constructor stores its root LinearLayout
 * and six field views, each final, so a binding never points to other views later.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

/**
 * The billing address block of the payment forms: name, street, city, state and ZIP fields.
 */
public final class BillingAddressBinding {
  /**
   * Kept private; callers reach it only through getRoot.
   */
  private final LinearLayout rootView;

  public final View eltAddress;

  public final View eltCity;

  public final View eltFirstName;

  public final View eltLastName;

  public final View eltState;

  public final View eltZipCode;

  public BillingAddressBinding(LinearLayout rootView, View eltAddress, View eltCity,
      View eltFirstName, View eltLastName, View eltState, View eltZipCode) {
    this.rootView = rootView;
    this.eltAddress = eltAddress;
    this.eltCity = eltCity;
    this.eltFirstName = eltFirstName;
    this.eltLastName = eltLastName;
    this.eltState = eltState;
    this.eltZipCode = eltZipCode;
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
