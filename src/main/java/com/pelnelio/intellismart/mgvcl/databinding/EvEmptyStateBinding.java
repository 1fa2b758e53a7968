/*
 * Binds the ev_empty_state layout: an icon, a title, a description and an enroll button under a
 * ConstraintLayout root. inflate builds the layout and hands it to bind, which requires all four
 * children. FragmentElectricVehicleBinding also builds this binding from an included view, so a
 * missing child here makes that outer bind fail too.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.storage.ViewFinder;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Views of ev_empty_state.
 */
public final class EvEmptyStateBinding {
  public final ConstraintLayout root;

  public final IconTextView icIcon;

  public final SCMTextView tvTitle;

  public final SCMTextView tvTitleDesc;

  public final SCMButton btnEnrollEv;

  public EvEmptyStateBinding(ConstraintLayout root, IconTextView icIcon, SCMTextView tvTitle, SCMTextView tvTitleDesc, SCMButton btnEnrollEv) {
    this.root = root;
    this.icIcon = icIcon;
    this.tvTitle = tvTitle;
    this.tvTitleDesc = tvTitleDesc;
    this.btnEnrollEv = btnEnrollEv;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static EvEmptyStateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so parent only supplies layout parameters; when attachToParent
    // is true it is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ev_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the views in field order; the first one missing is named in the NullPointerException.
   */
  public static EvEmptyStateBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.icIcon;
      // A null from ViewFinder.findChildView ends the block with id still set to icIcon; a found
      // view must be an IconTextView or the cast throws ClassCastException.
      IconTextView icIcon = (IconTextView) ViewFinder.findChildView(rootView, id);
      if (icIcon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SCMTextView tvTitle = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleDesc;
      SCMTextView tvTitleDesc = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvTitleDesc == null) {
        break missingId;
      }

      id = R.id.btnEnrollEv;
      SCMButton btnEnrollEv = (SCMButton) ViewFinder.findChildView(rootView, id);
      if (btnEnrollEv == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException
      // after all children were found.
      return new EvEmptyStateBinding((ConstraintLayout) rootView, icIcon, tvTitle, tvTitleDesc, btnEnrollEv);
    }
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
