/*
 * Holds one row's views, passed in already found. getRoot returns the private rootView, while
 * rootLayout is a separate public reference.
 */
package app.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one saved payment method row: its icon, names, expiry, default badge, expiry warning
 * and options button.
 */
public final class PaymentMethodItemBinding {
  private final RelativeLayout rootView;

  /**
   * This is distinct from rootView, and the constructor does not require the two to be different
   * views.
   */
  public final RelativeLayout rootLayout;

  /**
   * This is typed TextView despite the iv prefix, as is ivThreedot. Only ivIcon is an ImageView.
   */
  public final TextView ivExpiryWarning;

  public final ImageView ivIcon;

  public final TextView ivThreedot;

  public final TextView tvDefault;

  public final TextView tvPaymentName;

  public final TextView tvTitle;

  public final TextView tvbankname;

  public final TextView tvexpiryDate;

  /**
   * Stores the ten arguments as given, without lookup or null checks.
   */
  public PaymentMethodItemBinding(RelativeLayout rootView, RelativeLayout rootLayout,
      TextView ivExpiryWarning, ImageView ivIcon, TextView ivThreedot, TextView tvDefault,
      TextView tvPaymentName, TextView tvTitle, TextView tvbankname, TextView tvexpiryDate) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.ivExpiryWarning = ivExpiryWarning;
    this.ivIcon = ivIcon;
    this.ivThreedot = ivThreedot;
    this.tvDefault = tvDefault;
    this.tvPaymentName = tvPaymentName;
    this.tvTitle = tvTitle;
    this.tvbankname = tvbankname;
    this.tvexpiryDate = tvexpiryDate;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }
}
