/*
 * bind looks up six children of an already inflated root with findViewById and passes them, with
 * the root, to the private constructor, so bind is the only way to get an instance. There is no
 * inflate, so the caller supplies the root.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.pelnelio.intellismart.mgvcl.R;

/**
 * Views of the result dialog: status icon and label, transaction id, message, review rows and the
 * done button.
 */
public final class FragmentRegistrationSuccessBinding {
  /**
   * Private and typed View, so callers reach it only through getRoot.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView icStatus;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTransactionID;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final RecyclerView rcvReviewItems;

  @NonNull
  public final Button btnDone;

  private FragmentRegistrationSuccessBinding(View rootView, TextView icStatus, TextView tvStatus,
      TextView tvTransactionID, TextView tvMessage, RecyclerView rcvReviewItems, Button btnDone) {
    this.rootView = rootView;
    this.icStatus = icStatus;
    this.tvStatus = tvStatus;
    this.tvTransactionID = tvTransactionID;
    this.tvMessage = tvMessage;
    this.rcvReviewItems = rcvReviewItems;
    this.btnDone = btnDone;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationSuccessBinding bind(@NonNull View rootView) {
    // Arguments follow constructor order; each generic findViewById result is cast to its
    // parameter's type at this call, so a view of another class fails here with
    // ClassCastException.
    return new FragmentRegistrationSuccessBinding(rootView,
        rootView.findViewById(R.id.icStatus), rootView.findViewById(R.id.tvStatus),
        rootView.findViewById(R.id.tvTransactionID), rootView.findViewById(R.id.tvMessage),
        rootView.findViewById(R.id.rcvReviewItems), rootView.findViewById(R.id.btnDone));
  }
}
