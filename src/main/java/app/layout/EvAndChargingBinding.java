/*
 * Builds the views of the EV and charging screen. inflate creates the layout detached and adds it
 * to the parent only when asked, then bind looks up the tab layout and the fragment container in
 * that order. The throw after the labeled block runs only on a break, with id still holding the ID
 * that failed.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import app.storage.ViewFinder;
import com.google.android.material.tabs.TabLayout;
import com.pelnelio.intellismart.mgvcl.R;

/**
 * Views of ev_and_charging.
 */
public final class EvAndChargingBinding {
  public final LinearLayout root;

  public final TabLayout tlEV;

  public final FrameLayout fragmentContainer;

  public EvAndChargingBinding(LinearLayout root, TabLayout tlEV, FrameLayout fragmentContainer) {
    this.root = root;
    this.tlEV = tlEV;
    this.fragmentContainer = fragmentContainer;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static EvAndChargingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root, which bind then casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.ev_and_charging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the views in field order; the first one missing is named in the NullPointerException.
   */
  public static EvAndChargingBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tlEV;
      TabLayout tlEV = (TabLayout) ViewFinder.findChildView(rootView, id);
      if (tlEV == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = (FrameLayout) ViewFinder.findChildView(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // rootView is cast last, so a root of another type fails with ClassCastException only after
      // both lookups succeeded.
      return new EvAndChargingBinding((LinearLayout) rootView, tlEV, fragmentContainer);
    }
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
