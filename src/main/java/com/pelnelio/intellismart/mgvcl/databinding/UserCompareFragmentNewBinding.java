/*
 * Binds the views of a usage comparison layout: a segmented utility selector with four radio
 * buttons, meter and period labels, a filter icon, a list, a combined chart in a card with its
 * no-data text and legends, and a disclaimer block. inflate builds the layout detached, attaches
 * it when asked, and calls bind. bind looks up sixteen views under the root with
 * ViewFinder.findChildView in field order, casts each to its widget type, and throws a
 * NullPointerException naming the first missing id. The root must be a NestedScrollView, since
 * bind casts it to that type when building the binding.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import app.storage.ViewFinder;
import com.github.mikephil.charting.charts.CombinedChart;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMRadioButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.SegmentedGroup;

/**
 * Views of user_compare_fragment_new.
 */
public final class UserCompareFragmentNewBinding {
  /**
   * Scrolling root of the layout, also returned by getRoot.
   */
  public final NestedScrollView root;

  /**
   * bind looks up this group and each of its four buttons separately from the root, each by its
   * own id, so every one of them must carry its id.
   */
  public final SegmentedGroup segmentUtility;

  public final SCMRadioButton rbUtilityPower;

  public final SCMRadioButton rbUtilityWater;

  public final SCMRadioButton rbUtilityGas;

  public final SCMRadioButton rbUtilitySolar;

  public final SCMTextView tvMeterName;

  public final SCMTextView tvLabel;

  public final IconTextView btnFilterOption;

  public final SCMTextView tvUsagePeriod;

  public final RecyclerView rcvTopValues;

  public final CardView cvUsageGraph;

  /**
   * An MPAndroidChart CombinedChart, which can draw more than one kind of data, such as bars and
   * lines, in one chart.
   */
  public final CombinedChart usageChart;

  public final SCMTextView tvNoUsageData;

  public final LinearLayout layLegends;

  public final LinearLayout llDisclaimerContainer;

  public final SCMTextView txtDisclaimerTitle;

  /**
   * Public and unchecked; arguments are stored as given. Several parameters share a type: five
   * SCMTextViews, four SCMRadioButtons and two LinearLayouts. Swapping two of the same type
   * compiles, but the fields end up holding the wrong views.
   */
  public UserCompareFragmentNewBinding(NestedScrollView root, SegmentedGroup segmentUtility, SCMRadioButton rbUtilityPower, SCMRadioButton rbUtilityWater, SCMRadioButton rbUtilityGas, SCMRadioButton rbUtilitySolar, SCMTextView tvMeterName, SCMTextView tvLabel, IconTextView btnFilterOption, SCMTextView tvUsagePeriod, RecyclerView rcvTopValues, CardView cvUsageGraph, CombinedChart usageChart, SCMTextView tvNoUsageData, LinearLayout layLegends, LinearLayout llDisclaimerContainer, SCMTextView txtDisclaimerTitle) {
    this.root = root;
    this.segmentUtility = segmentUtility;
    this.rbUtilityPower = rbUtilityPower;
    this.rbUtilityWater = rbUtilityWater;
    this.rbUtilityGas = rbUtilityGas;
    this.rbUtilitySolar = rbUtilitySolar;
    this.tvMeterName = tvMeterName;
    this.tvLabel = tvLabel;
    this.btnFilterOption = btnFilterOption;
    this.tvUsagePeriod = tvUsagePeriod;
    this.rcvTopValues = rcvTopValues;
    this.cvUsageGraph = cvUsageGraph;
    this.usageChart = usageChart;
    this.tvNoUsageData = tvNoUsageData;
    this.layLegends = layLegends;
    this.llDisclaimerContainer = llDisclaimerContainer;
    this.txtDisclaimerTitle = txtDisclaimerTitle;
  }

  /**
   * Returns the same NestedScrollView as the public root field.
   */
  public NestedScrollView getRoot() {
    return root;
  }

  public static UserCompareFragmentNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes the inflater return the layout's own root instead of the parent,
    // which bind then casts.
    View root = inflater.inflate(R.layout.user_compare_fragment_new, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the views in field order; the first one missing is named in the NullPointerException.
   */
  public static UserCompareFragmentNewBinding bind(View rootView) {
    // Holds the id being looked up, so after a break the throw below names the view that was not
    // found.
    int id;
    // Labeled block: any failed lookup breaks to the throw below; only a run in which all sixteen
    // lookups succeed reaches the return.
    missingId: {
      id = R.id.segmentUtility;
      // The cast runs before the null check, so a view of the wrong type under this id throws
      // ClassCastException rather than the missing-view exception; a null result passes the cast
      // and is caught below.
      SegmentedGroup segmentUtility = (SegmentedGroup) ViewFinder.findChildView(rootView, id);
      if (segmentUtility == null) {
        break missingId;
      }

      // The buttons are found in the order power, water, gas, solar. If both gas and solar are
      // missing, only gas is named, because the first failure ends the search.
      id = R.id.rbUtilityPower;
      SCMRadioButton rbUtilityPower = (SCMRadioButton) ViewFinder.findChildView(rootView, id);
      if (rbUtilityPower == null) {
        break missingId;
      }

      id = R.id.rbUtilityWater;
      SCMRadioButton rbUtilityWater = (SCMRadioButton) ViewFinder.findChildView(rootView, id);
      if (rbUtilityWater == null) {
        break missingId;
      }

      id = R.id.rbUtilityGas;
      SCMRadioButton rbUtilityGas = (SCMRadioButton) ViewFinder.findChildView(rootView, id);
      if (rbUtilityGas == null) {
        break missingId;
      }

      id = R.id.rbUtilitySolar;
      SCMRadioButton rbUtilitySolar = (SCMRadioButton) ViewFinder.findChildView(rootView, id);
      if (rbUtilitySolar == null) {
        break missingId;
      }

      id = R.id.tvMeterName;
      SCMTextView tvMeterName = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvMeterName == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      SCMTextView tvLabel = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.btnFilterOption;
      IconTextView btnFilterOption = (IconTextView) ViewFinder.findChildView(rootView, id);
      if (btnFilterOption == null) {
        break missingId;
      }

      id = R.id.tvUsagePeriod;
      SCMTextView tvUsagePeriod = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvUsagePeriod == null) {
        break missingId;
      }

      id = R.id.rcvTopValues;
      // Cast to the androidx RecyclerView; a list of another class under this id throws
      // ClassCastException here.
      RecyclerView rcvTopValues = (RecyclerView) ViewFinder.findChildView(rootView, id);
      if (rcvTopValues == null) {
        break missingId;
      }

      id = R.id.cvUsageGraph;
      CardView cvUsageGraph = (CardView) ViewFinder.findChildView(rootView, id);
      if (cvUsageGraph == null) {
        break missingId;
      }

      id = R.id.usageChart;
      // The view under this id must be the charting library's CombinedChart class, or the cast
      // throws.
      CombinedChart usageChart = (CombinedChart) ViewFinder.findChildView(rootView, id);
      if (usageChart == null) {
        break missingId;
      }

      id = R.id.tvNoUsageData;
      SCMTextView tvNoUsageData = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvNoUsageData == null) {
        break missingId;
      }

      id = R.id.layLegends;
      LinearLayout layLegends = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (layLegends == null) {
        break missingId;
      }

      id = R.id.llDisclaimerContainer;
      LinearLayout llDisclaimerContainer = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (llDisclaimerContainer == null) {
        break missingId;
      }

      id = R.id.txtDisclaimerTitle;
      SCMTextView txtDisclaimerTitle = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (txtDisclaimerTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; a root that is not a NestedScrollView throws
      // ClassCastException here.
      return new UserCompareFragmentNewBinding((NestedScrollView) rootView, segmentUtility, rbUtilityPower, rbUtilityWater, rbUtilityGas, rbUtilitySolar, tvMeterName, tvLabel, btnFilterOption, tvUsagePeriod, rcvTopValues, cvUsageGraph, usageChart, tvNoUsageData, layLegends, llDisclaimerContainer, txtDisclaimerTitle);
    }
    // For example, a layout lacking tvNoUsageData reaches here with id equal to
    // R.id.tvNoUsageData, and getResourceName puts that resource's full name into the message.
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
