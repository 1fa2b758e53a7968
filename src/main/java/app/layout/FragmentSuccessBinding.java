/*
 * Builds the success screen's view holder from a layout. inflate creates the view tree and hands
 * it to bind, which looks up every required child and either returns a filled instance or throws.
 * The constructor is private, so bind is the only way to get an instance, and every instance
 * therefore has all eight child views present.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.storage.ViewFinder;

import com.pelnelio.intellismart.mgvcl.R;

/**
 * Views of the generic success screen: the status icon and texts, the review list, the note, the
 * autopay offer and the action button.
 */
public final class FragmentSuccessBinding {
  private final ViewGroup rootView;

  public final TextView iconView;

  public final TextView statusLabel;

  public final TextView transactionIdView;

  public final TextView transactionMessageView;

  public final RecyclerView recyclerView;

  public final TextView tvNote;

  public final TextView tvAutoPay;

  public final Button actionButton;

  private FragmentSuccessBinding(ViewGroup rootView, TextView iconView, TextView statusLabel,
      TextView transactionIdView, TextView transactionMessageView, RecyclerView recyclerView,
      TextView tvNote, TextView tvAutoPay, Button actionButton) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.statusLabel = statusLabel;
    this.transactionIdView = transactionIdView;
    this.transactionMessageView = transactionMessageView;
    this.recyclerView = recyclerView;
    this.tvNote = tvNote;
    this.tvAutoPay = tvAutoPay;
    this.actionButton = actionButton;
  }

  public ViewGroup getRoot() {
    return rootView;
  }

  /**
   * Passes false for attachToRoot, so parent only supplies layout parameters and the caller must
   * add getRoot() to a container itself.
   */
  public static FragmentSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    return bind(inflater.inflate(R.layout.fragment_success, parent, false));
  }

  /**
   * Each lookup writes its id into id before searching. When a break leaves the labeled block, id
   * therefore names the view that was not found. For example, a missing tvNote yields a message
   * ending in the resource name of R.id.tvNote.
   */
  public static FragmentSuccessBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iconView;
      // If a view exists under this id but is of another class, the cast fails with
      // ClassCastException rather than the missing-view error.
      TextView iconView = (TextView) ViewFinder.findChildView(rootView, id);
      if (iconView == null) {
        break missingId;
      }
      id = R.id.statusLabel;
      TextView statusLabel = (TextView) ViewFinder.findChildView(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }
      id = R.id.transactionIdView;
      TextView transactionIdView = (TextView) ViewFinder.findChildView(rootView, id);
      if (transactionIdView == null) {
        break missingId;
      }
      id = R.id.transactionMessageView;
      TextView transactionMessageView = (TextView) ViewFinder.findChildView(rootView, id);
      if (transactionMessageView == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildView(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.tvNote;
      TextView tvNote = (TextView) ViewFinder.findChildView(rootView, id);
      if (tvNote == null) {
        break missingId;
      }
      id = R.id.tvAutoPay;
      TextView tvAutoPay = (TextView) ViewFinder.findChildView(rootView, id);
      if (tvAutoPay == null) {
        break missingId;
      }
      id = R.id.actionButton;
      Button actionButton = (Button) ViewFinder.findChildView(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      // This is reached only when all eight lookups succeeded. The root itself must be a
      // ViewGroup, or this cast throws.
      return new FragmentSuccessBinding((ViewGroup) rootView, iconView, statusLabel,
          transactionIdView, transactionMessageView, recyclerView, tvNote, tvAutoPay, actionButton);
    }
    // This runs only after a break, with id left at the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
