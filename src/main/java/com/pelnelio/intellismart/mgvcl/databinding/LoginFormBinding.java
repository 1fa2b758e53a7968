/*
 * bind is the only factory, since the constructor is private and there is no inflate. It searches
 * the given root with findViewById for nineteen ids in field order. The first id that yields null
 * breaks out of the labelled block to the throw, whose message carries that id's resource name.
 * When all ids are found, the root is cast to LinearLayout and the views go to the constructor. A
 * caller therefore gets either a binding whose fields are all non-null or an exception, never a
 * partial binding.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.pelnelio.intellismart.mgvcl.R;

/**
 * Views of the sign-in form (the included layout login of the login screen).
 */
public final class LoginFormBinding {
  /**
   * Private and read through getRoot; it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  /**
   * Held as a TextView, not a Button, unlike btnLogin and btnloginotp.
   */
  @NonNull
  public final TextView btnOr;

  @NonNull
  public final Button btnloginotp;

  @NonNull
  public final CheckBox cbRememberMe;

  /**
   * eltPassword and eltUsername are held as plain View, so bind casts nothing for them, and
   * callers must cast to use anything beyond View methods.
   */
  @NonNull
  public final View eltPassword;

  @NonNull
  public final View eltUsername;

  @NonNull
  public final LinearLayout llNoAccount;

  @NonNull
  public final LinearLayout llTouchId;

  @NonNull
  public final LinearLayout llUserDetails;

  @NonNull
  public final RecyclerView rcvBottomList;

  @NonNull
  public final RelativeLayout rlRememberMe;

  /**
   * Also a plain View, looked up without a type cast.
   */
  @NonNull
  public final View touchID;

  @NonNull
  public final TextView tvClickHere;

  @NonNull
  public final TextView tvContinueAsGuest;

  @NonNull
  public final TextView tvNotYou;

  @NonNull
  public final TextView tvOr;

  @NonNull
  public final TextView tvRegisterNow;

  @NonNull
  public final TextView tvWelcomeUser;

  /**
   * tvOr and tvor differ only in case; they are separate ids, each looked up and checked on its
   * own.
   */
  @NonNull
  public final TextView tvor;

  /**
   * The many TextView parameters in a row mean the order must match bind's call exactly, since a
   * swap still compiles.
   */
  private LoginFormBinding(LinearLayout rootView, Button btnLogin, TextView btnOr, Button btnloginotp, CheckBox cbRememberMe, View eltPassword, View eltUsername, LinearLayout llNoAccount, LinearLayout llTouchId, LinearLayout llUserDetails, RecyclerView rcvBottomList, RelativeLayout rlRememberMe, View touchID, TextView tvClickHere, TextView tvContinueAsGuest, TextView tvNotYou, TextView tvOr, TextView tvRegisterNow, TextView tvWelcomeUser, TextView tvor) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnOr = btnOr;
    this.btnloginotp = btnloginotp;
    this.cbRememberMe = cbRememberMe;
    this.eltPassword = eltPassword;
    this.eltUsername = eltUsername;
    this.llNoAccount = llNoAccount;
    this.llTouchId = llTouchId;
    this.llUserDetails = llUserDetails;
    this.rcvBottomList = rcvBottomList;
    this.rlRememberMe = rlRememberMe;
    this.touchID = touchID;
    this.tvClickHere = tvClickHere;
    this.tvContinueAsGuest = tvContinueAsGuest;
    this.tvNotYou = tvNotYou;
    this.tvOr = tvOr;
    this.tvRegisterNow = tvRegisterNow;
    this.tvWelcomeUser = tvWelcomeUser;
    this.tvor = tvor;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Finds each view by its id; the first missing one is named in the NullPointerException.
   */
  @NonNull
  public static LoginFormBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so after a break the error names the view that was missing.
    int id;
    // Any failed lookup breaks to the code after this block; success returns from inside it, so
    // the throw runs only on failure.
    missingId: {
      id = R.id.btnLogin;
      // The result is cast to Button here; a view of another class with this id throws
      // ClassCastException instead of the missing-view error.
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnOr;
      TextView btnOr = rootView.findViewById(id);
      if (btnOr == null) {
        break missingId;
      }

      id = R.id.btnloginotp;
      Button btnloginotp = rootView.findViewById(id);
      if (btnloginotp == null) {
        break missingId;
      }

      id = R.id.cbRememberMe;
      CheckBox cbRememberMe = rootView.findViewById(id);
      if (cbRememberMe == null) {
        break missingId;
      }

      id = R.id.eltPassword;
      // Looked up as View, so a view of any class with this id passes.
      View eltPassword = rootView.findViewById(id);
      if (eltPassword == null) {
        break missingId;
      }

      id = R.id.eltUsername;
      View eltUsername = rootView.findViewById(id);
      if (eltUsername == null) {
        break missingId;
      }

      id = R.id.llNoAccount;
      LinearLayout llNoAccount = rootView.findViewById(id);
      if (llNoAccount == null) {
        break missingId;
      }

      id = R.id.llTouchId;
      LinearLayout llTouchId = rootView.findViewById(id);
      if (llTouchId == null) {
        break missingId;
      }

      id = R.id.llUserDetails;
      LinearLayout llUserDetails = rootView.findViewById(id);
      if (llUserDetails == null) {
        break missingId;
      }

      id = R.id.rcvBottomList;
      RecyclerView rcvBottomList = rootView.findViewById(id);
      if (rcvBottomList == null) {
        break missingId;
      }

      id = R.id.rlRememberMe;
      RelativeLayout rlRememberMe = rootView.findViewById(id);
      if (rlRememberMe == null) {
        break missingId;
      }

      id = R.id.touchID;
      View touchID = rootView.findViewById(id);
      if (touchID == null) {
        break missingId;
      }

      id = R.id.tvClickHere;
      TextView tvClickHere = rootView.findViewById(id);
      if (tvClickHere == null) {
        break missingId;
      }

      id = R.id.tvContinueAsGuest;
      TextView tvContinueAsGuest = rootView.findViewById(id);
      if (tvContinueAsGuest == null) {
        break missingId;
      }

      id = R.id.tvNotYou;
      TextView tvNotYou = rootView.findViewById(id);
      if (tvNotYou == null) {
        break missingId;
      }

      id = R.id.tvOr;
      TextView tvOr = rootView.findViewById(id);
      if (tvOr == null) {
        break missingId;
      }

      id = R.id.tvRegisterNow;
      TextView tvRegisterNow = rootView.findViewById(id);
      if (tvRegisterNow == null) {
        break missingId;
      }

      id = R.id.tvWelcomeUser;
      TextView tvWelcomeUser = rootView.findViewById(id);
      if (tvWelcomeUser == null) {
        break missingId;
      }

      // The last lookup; tvor is a different id from tvOr above.
      id = R.id.tvor;
      TextView tvor = rootView.findViewById(id);
      if (tvor == null) {
        break missingId;
      }

      // Runs only after all nineteen checks pass; the root cast requires the layout root to be a
      // LinearLayout.
      return new LoginFormBinding((LinearLayout) rootView, btnLogin, btnOr, btnloginotp, cbRememberMe, eltPassword, eltUsername, llNoAccount, llTouchId, llUserDetails, rcvBottomList, rlRememberMe, touchID, tvClickHere, tvContinueAsGuest, tvNotYou, tvOr, tvRegisterNow, tvWelcomeUser, tvor);
    }
    // The local variable missingId shares its name with the block label, which Java allows because
    // labels and variables live in separate namespaces. It holds the resource name, for example a
    // name ending in id/tvNotYou when tvNotYou is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
