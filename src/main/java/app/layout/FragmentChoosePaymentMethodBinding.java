/*
 * Holds the chooser's views, all passed in by whoever builds it, and exposes the root only through
 * getRoot. The constructor stores its arguments without any lookup or checks.
 */
package app.layout;

import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the payment method chooser: the saved methods list, its empty text and the add,
 * choose, manage and continue actions.
 */
public final class FragmentChoosePaymentMethodBinding {
  /**
   * This field is private, unlike the other views, so the root is read through getRoot.
   */
  private final CoordinatorLayout rootView;

  /**
   * This is declared as TextView, not Button, as are the other action views except btnContinue.
   * The three similarly named add and choose fields are separate views.
   */
  public final TextView btnAddANewPaymentMethod;

  public final TextView btnChooseANewPaymentMethod;

  public final TextView btnChooseNewPaymentMethod;

  public final Button btnContinue;

  public final TextView btnManagePaymentMethod;

  public final TextView infoIcon;

  public final TextView nocardAdded;

  public final NestedScrollView paymentMethodContainer;

  public final RecyclerView rcvPaymentMethod;

  /**
   * All ten arguments are stored as given, and none is checked for null.
   */
  public FragmentChoosePaymentMethodBinding(CoordinatorLayout rootView,
      TextView btnAddANewPaymentMethod, TextView btnChooseANewPaymentMethod,
      TextView btnChooseNewPaymentMethod, Button btnContinue, TextView btnManagePaymentMethod,
      TextView infoIcon, TextView nocardAdded, NestedScrollView paymentMethodContainer,
      RecyclerView rcvPaymentMethod) {
    this.rootView = rootView;
    this.btnAddANewPaymentMethod = btnAddANewPaymentMethod;
    this.btnChooseANewPaymentMethod = btnChooseANewPaymentMethod;
    this.btnChooseNewPaymentMethod = btnChooseNewPaymentMethod;
    this.btnContinue = btnContinue;
    this.btnManagePaymentMethod = btnManagePaymentMethod;
    this.infoIcon = infoIcon;
    this.nocardAdded = nocardAdded;
    this.paymentMethodContainer = paymentMethodContainer;
    this.rcvPaymentMethod = rcvPaymentMethod;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
