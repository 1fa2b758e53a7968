/*
 * Wraps the selected and unselected labels of one navigation item. bind looks both labels up under
 * a view the caller has already inflated, and throws a NullPointerException naming the first label
 * it cannot find. The private constructor is reached only from bind, after both labels were found.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Labels of one bottom navigation item, layout navigation_item_view inflated into the item.
 */
public final class NavigationItemViewBinding {
  /**
   * Kept as a plain View, so bind accepts a root of any type without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SCMTextView selectedLabel;

  @NonNull
  public final SCMTextView unselectedLabel;

  private NavigationItemViewBinding(View rootView, SCMTextView selectedLabel,
      SCMTextView unselectedLabel) {
    this.rootView = rootView;
    this.selectedLabel = selectedLabel;
    this.unselectedLabel = unselectedLabel;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Finds each view by its id; the first missing one is named in the NullPointerException.
   */
  @NonNull
  public static NavigationItemViewBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break the throw below names the missing label.
    int id;
    missingId: {
      id = R.id.selectedLabel;
      SCMTextView selectedLabel = rootView.findViewById(id);
      if (selectedLabel == null) {
        break missingId;
      }

      id = R.id.unselectedLabel;
      SCMTextView unselectedLabel = rootView.findViewById(id);
      if (unselectedLabel == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null.
      return new NavigationItemViewBinding(rootView, selectedLabel, unselectedLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
