/*
 * Binds fragment_dr_event_list: a tab layout, an event list, and a past section with its own list,
 * under a LinearLayout root. Both inflate overloads lead to bind, which requires all four children
 * in field order and throws NullPointerException naming the first one not found.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.storage.ViewFinder;
import com.google.android.material.tabs.TabLayout;
import com.pelnelio.intellismart.mgvcl.R;

/**
 * Views of fragment_dr_event_list.
 */
public final class FragmentDrEventListBinding {
  public final LinearLayout root;

  public final TabLayout tlDREvents;

  public final RecyclerView rcvDREvents;

  public final LinearLayout pastLayout;

  public final RecyclerView listPast;

  /**
   * Two RecyclerView parameters sit on either side of a LinearLayout, so passing rcvDREvents and
   * listPast in swapped order compiles but binds the lists the wrong way round.
   */
  public FragmentDrEventListBinding(LinearLayout root, TabLayout tlDREvents, RecyclerView rcvDREvents, LinearLayout pastLayout, RecyclerView listPast) {
    this.root = root;
    this.tlDREvents = tlDREvents;
    this.rcvDREvents = rcvDREvents;
    this.pastLayout = pastLayout;
    this.listPast = listPast;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static FragmentDrEventListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout parameters; the manual addView below needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dr_event_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inflates with no parent and no attachment, so the layout's own root layout parameters are
   * dropped and the caller must attach the root.
   */
  public static FragmentDrEventListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Finds the views in field order; the first one missing is named in the NullPointerException.
   */
  public static FragmentDrEventListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tlDREvents;
      TabLayout tlDREvents = (TabLayout) ViewFinder.findChildView(rootView, id);
      if (tlDREvents == null) {
        break missingId;
      }

      id = R.id.rcvDREvents;
      RecyclerView rcvDREvents = (RecyclerView) ViewFinder.findChildView(rootView, id);
      if (rcvDREvents == null) {
        break missingId;
      }

      id = R.id.pastLayout;
      // pastLayout is required like the lists; a layout without the past section fails here,
      // before listPast is searched.
      LinearLayout pastLayout = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (pastLayout == null) {
        break missingId;
      }

      id = R.id.listPast;
      RecyclerView listPast = (RecyclerView) ViewFinder.findChildView(rootView, id);
      if (listPast == null) {
        break missingId;
      }

      // Cast to LinearLayout as the root field requires; a root of another type throws
      // ClassCastException.
      return new FragmentDrEventListBinding((LinearLayout) rootView, tlDREvents, rcvDREvents, pastLayout, listPast);
    }
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
