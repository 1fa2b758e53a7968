/*
 * Holds typed references to the views of the footprint_detail_fragment layout, which has a
 * LinearLayout at its root. inflate builds the layout and passes the new root to bind. bind looks
 * up each child by id through ViewFinder.findChildView and stops at the first lookup that returns
 * null, throwing a NullPointerException that names that id's resource. The constructor runs only
 * when all twelve lookups succeed, so every field of an instance built through bind is non-null.
 * The fields are final and public, so callers read the views directly.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import app.storage.ViewFinder;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Views of footprint_detail_fragment.
 */
public final class FragmentFootprintDetailBinding {
  /**
   * bind casts its argument to LinearLayout only after every child lookup succeeds, so a root of
   * another type fails there with ClassCastException.
   */
  public final LinearLayout root;

  public final SCMTextView tvName;

  public final SCMTextView tvType;

  public final SCMTextView tvAddress;

  public final SCMTextView tvDistance;

  public final SCMTextView tvRating;

  public final SCMTextView lblWebsite;

  public final SCMTextView tvWebsite;

  public final LinearLayout llCall;

  /**
   * Looked up as a plain View, so bind applies no cast here and a view of any class with this id
   * is accepted.
   */
  public final View viewCall;

  public final SCMTextView lblCall;

  public final SCMTextView tvCall;

  public final SCMButton btnDirections;

  public FragmentFootprintDetailBinding(LinearLayout root, SCMTextView tvName, SCMTextView tvType, SCMTextView tvAddress, SCMTextView tvDistance, SCMTextView tvRating, SCMTextView lblWebsite, SCMTextView tvWebsite, LinearLayout llCall, View viewCall, SCMTextView lblCall, SCMTextView tvCall, SCMButton btnDirections) {
    this.root = root;
    this.tvName = tvName;
    this.tvType = tvType;
    this.tvAddress = tvAddress;
    this.tvDistance = tvDistance;
    this.tvRating = tvRating;
    this.lblWebsite = lblWebsite;
    this.tvWebsite = tvWebsite;
    this.llCall = llCall;
    this.viewCall = viewCall;
    this.lblCall = lblCall;
    this.tvCall = tvCall;
    this.btnDirections = btnDirections;
  }

  /**
   * Returns the root that bind received; when inflate ran with attachToParent true, this view is
   * already a child of parent.
   */
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with attach set to false so that inflate returns the layout's own root rather than
   * parent; attaching, when asked, happens afterwards through addView. With attachToParent true,
   * parent must be non-null or addView throws NullPointerException.
   */
  public static FragmentFootprintDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.footprint_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inflates with no parent, so the returned root is detached and the caller must add it to a
   * hierarchy.
   */
  public static FragmentFootprintDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Finds the views in field order; the first one missing is named in the NullPointerException.
   */
  public static FragmentFootprintDetailBinding bind(View rootView) {
    // Holds the id of the lookup in progress; after a break it still names the view that was
    // missing, and the error message reads it.
    int id;
    // Any failed lookup breaks out of this labelled block to the throw below, while full success
    // returns from inside it, so the throw runs only on failure.
    missingId: {
      id = R.id.tvName;
      // If a view has this id but another class, the cast throws ClassCastException rather than
      // the missing-view error.
      SCMTextView tvName = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvType;
      SCMTextView tvType = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      SCMTextView tvAddress = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      SCMTextView tvDistance = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvRating;
      SCMTextView tvRating = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.lblWebsite;
      SCMTextView lblWebsite = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (lblWebsite == null) {
        break missingId;
      }

      id = R.id.tvWebsite;
      SCMTextView tvWebsite = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvWebsite == null) {
        break missingId;
      }

      id = R.id.llCall;
      LinearLayout llCall = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (llCall == null) {
        break missingId;
      }

      id = R.id.viewCall;
      View viewCall = ViewFinder.findChildView(rootView, id);
      if (viewCall == null) {
        break missingId;
      }

      id = R.id.lblCall;
      SCMTextView lblCall = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (lblCall == null) {
        break missingId;
      }

      id = R.id.tvCall;
      SCMTextView tvCall = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvCall == null) {
        break missingId;
      }

      id = R.id.btnDirections;
      SCMButton btnDirections = (SCMButton) ViewFinder.findChildView(rootView, id);
      if (btnDirections == null) {
        break missingId;
      }

      return new FragmentFootprintDetailBinding((LinearLayout) rootView, tvName, tvType, tvAddress, tvDistance, tvRating, lblWebsite, tvWebsite, llCall, viewCall, lblCall, tvCall, btnDirections);
    }
    // getResourceName turns the numeric id into its package:type/name form; for example, a missing
    // tvRating gives a message ending in id/tvRating.
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
