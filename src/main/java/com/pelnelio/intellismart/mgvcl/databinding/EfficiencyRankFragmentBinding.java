/*
 * Holds the efficiency rank screen views, of which only layLegends is required: bind fails without
 * it. The constructor fills the chart, list and label fields by findViewById under the root and
 * leaves any not found as null. inflate creates the layout and passes it to bind, so both entry
 * points make the same required check.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import com.github.mikephil.charting.charts.CombinedChart;
import android.widget.TextView;

import app.storage.ViewFinder;
import com.pelnelio.intellismart.mgvcl.R;

/**
 * Views of the efficiency rank screen (efficiency_rank_fragment).
 */
public final class EfficiencyRankFragmentBinding {
  public final LinearLayout root;

  public final LinearLayout layLegends;

  public final TextView tvRankMonth;

  public final RecyclerView rvInfo;

  public final CombinedChart montlhyneighborRankBarchart;

  public final TextView tvSquareFeet;

  public final TextView tvSimilarHomes;

  public final TextView lblMoreEfficient;

  public final TextView lblLessEfficient;

  public final CombinedChart yearlyrankLinechart;

  /**
   * Takes only the root and the legends layout and derives every other field from root, so the
   * root must already contain its children when this runs.
   */
  public EfficiencyRankFragmentBinding(LinearLayout root, LinearLayout layLegends) {
    this.root = root;
    this.layLegends = layLegends;
    // The rank, neighbour and chart views are looked up under the root; a layout without them
    // leaves these null.
    this.tvRankMonth = root.findViewById(R.id.tvRankMonth);
    this.rvInfo = root.findViewById(R.id.rvInfo);
    this.montlhyneighborRankBarchart = root.findViewById(R.id.montlhyneighborRankBarchart);
    this.tvSquareFeet = root.findViewById(R.id.tvSquareFeet);
    this.tvSimilarHomes = root.findViewById(R.id.tvSimilarHomes);
    this.lblMoreEfficient = root.findViewById(R.id.lblMoreEfficient);
    this.lblLessEfficient = root.findViewById(R.id.lblLessEfficient);
    this.yearlyrankLinechart = root.findViewById(R.id.yearlyrankLinechart);
  }

  public static EfficiencyRankFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout parameters; the view is
    // added by hand below only when asked, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.efficiency_rank_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EfficiencyRankFragmentBinding bind(View rootView) {
    int id = R.id.layLegends;
    // A null from ViewFinder.findChildView is treated as missing; a view of another type under
    // this id fails the LinearLayout cast instead.
    LinearLayout layLegends = (LinearLayout) ViewFinder.findChildView(rootView, id);
    if (layLegends != null) {
      return new EfficiencyRankFragmentBinding((LinearLayout) rootView, layLegends);
    }
    // Only reached when layLegends is missing, so the message always names layLegends.
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
