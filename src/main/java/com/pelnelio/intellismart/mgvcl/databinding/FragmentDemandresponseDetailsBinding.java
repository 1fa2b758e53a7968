/*
 * Binds fragment_demandresponse_details, an image with a title and subtitle under a LinearLayout
 * root. Both inflate overloads end in bind, which requires all three children and throws
 * NullPointerException naming the first absent one.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import app.storage.ViewFinder;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Views of fragment_demandresponse_details.
 */
public final class FragmentDemandresponseDetailsBinding {
  public final LinearLayout root;

  public final AppCompatImageView ivDemand;

  public final SCMTextView tvTitle;

  public final SCMTextView tvSubtitle;

  public FragmentDemandresponseDetailsBinding(LinearLayout root, AppCompatImageView ivDemand, SCMTextView tvTitle, SCMTextView tvSubtitle) {
    this.root = root;
    this.ivDemand = ivDemand;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static FragmentDemandresponseDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout parameters; attaching afterwards needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_demandresponse_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Delegates with a null parent and attachToParent false, so the parent.addView branch is skipped
   * and the root's own layout parameters are not applied; the caller must attach the returned
   * root.
   */
  public static FragmentDemandresponseDetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Finds the views in field order; the first one missing is named in the NullPointerException.
   */
  public static FragmentDemandresponseDetailsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ivDemand;
      // Lookups run image, title, subtitle; the first null breaks out with id naming that view.
      AppCompatImageView ivDemand = (AppCompatImageView) ViewFinder.findChildView(rootView, id);
      if (ivDemand == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SCMTextView tvTitle = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      SCMTextView tvSubtitle = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException after all children
      // were found.
      return new FragmentDemandresponseDetailsBinding((LinearLayout) rootView, ivDemand, tvTitle, tvSubtitle);
    }
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
