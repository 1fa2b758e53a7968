package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.storage.ViewFinder;
import com.pelnelio.intellismart.mgvcl.R;

/**
 * Views of the efficiency rank screen (efficiency_rank_fragment).
 */
public final class EfficiencyRankFragmentBinding {
  public final LinearLayout root;

  public final LinearLayout layLegends;

  public EfficiencyRankFragmentBinding(LinearLayout root, LinearLayout layLegends) {
    this.root = root;
    this.layLegends = layLegends;
  }

  public static EfficiencyRankFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.efficiency_rank_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EfficiencyRankFragmentBinding bind(View rootView) {
    int id = R.id.layLegends;
    LinearLayout layLegends = (LinearLayout) ViewFinder.findChildView(rootView, id);
    if (layLegends != null) {
      return new EfficiencyRankFragmentBinding((LinearLayout) rootView, layLegends);
    }
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
