/*
 * Gives direct field access to the views of the login help layout. inflate builds the layout
 * detached, adds it to the parent when asked, and passes the new root to bind. bind looks up each
 * required view under that root in field order, and either returns a binding or throws a
 * NullPointerException naming the first missing id. The constructor is private, so a binding comes
 * only from bind, after every view has been found.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.pelnelio.intellismart.mgvcl.R;

/**
 * Views of the login help form (forgot username / password, problem signing in), layout login_help_username_fragment.
 */
public final class LoginHelpUsernameFragmentBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot; bind casts it to LinearLayout, so
   * the layout's root must be that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSubmit;

  /**
   * The four elt fields are typed as plain View, so only View methods can be called on them
   * without a cast.
   */
  @NonNull
  public final View eltComments;

  @NonNull
  public final View eltEmail;

  @NonNull
  public final View eltNumber;

  @NonNull
  public final View eltServiceAccountNumber;

  @NonNull
  public final RadioGroup radioMobileorEmail;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvSubTitle;

  private LoginHelpUsernameFragmentBinding(LinearLayout rootView, Button btnCancel, Button btnSubmit, View eltComments, View eltEmail, View eltNumber, View eltServiceAccountNumber, RadioGroup radioMobileorEmail, TextView tvDescription, TextView tvSubTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.eltComments = eltComments;
    this.eltEmail = eltEmail;
    this.eltNumber = eltNumber;
    this.eltServiceAccountNumber = eltServiceAccountNumber;
    this.radioMobileorEmail = radioMobileorEmail;
    this.tvDescription = tvDescription;
    this.tvSubTitle = tvSubTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginHelpUsernameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the inflater return the layout's own root rather
    // than the parent, which bind needs; the root is then added by hand below.
    View root = inflater.inflate(R.layout.login_help_username_fragment, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each view by its id; the first missing one is named in the NullPointerException.
   */
  @NonNull
  public static LoginHelpUsernameFragmentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was not found.
    int id;
    // Labeled block: any failed lookup breaks out past the return to the throw below; only a run
    // in which every check passes reaches the return.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.eltComments;
      View eltComments = rootView.findViewById(id);
      if (eltComments == null) {
        break missingId;
      }

      id = R.id.eltEmail;
      View eltEmail = rootView.findViewById(id);
      if (eltEmail == null) {
        break missingId;
      }

      id = R.id.eltNumber;
      View eltNumber = rootView.findViewById(id);
      if (eltNumber == null) {
        break missingId;
      }

      id = R.id.eltServiceAccountNumber;
      View eltServiceAccountNumber = rootView.findViewById(id);
      if (eltServiceAccountNumber == null) {
        break missingId;
      }

      id = R.id.radioMobileorEmail;
      RadioGroup radioMobileorEmail = rootView.findViewById(id);
      if (radioMobileorEmail == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new LoginHelpUsernameFragmentBinding((LinearLayout) rootView, btnCancel, btnSubmit, eltComments, eltEmail, eltNumber, eltServiceAccountNumber, radioMobileorEmail, tvDescription, tvSubTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing btnSubmit
    // is reported by that resource name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
