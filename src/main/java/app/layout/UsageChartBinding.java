/*
 * Collects the views of the usage overview screen into final typed fields. bind looks each one up
 * with findViewById in a fixed order. At the first absent view it throws a NullPointerException
 * carrying the id's resource name, so no later view is checked. Once every lookup succeeds, it
 * casts the root to NestedScrollView and passes all views to the constructor in one call.
 */
package app.layout;

import android.view.View;
import android.widget.LinearLayout;

import com.pelnelio.intellismart.mgvcl.R;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.flexbox.FlexboxLayout;
import com.pelnelio.scm.application.aa_chart_core_lib.aa_chart_creator.AAChartView;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMRadioButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.SCMVerticalTextView;
import com.pelnelio.scm.application.widget.SegmentedGroup;

/**
 * Every field is final and set once by the constructor, so a binding never switches to other
 * views; a new view tree needs a new bind call.
 */
public final class UsageChartBinding {
  /**
   * Checked first by bind, so a layout lacking this view reports iconView even when other views
   * are absent too.
   */
  public final IconTextView iconView;

  /**
   * Four cards from the ids cardFirst to cardFourth, looked up in that order.
   */
  public final CardView cardFirst;

  public final CardView cardSecond;

  public final CardView cardThird;

  public final CardView cardFourth;

  /**
   * Typed plain View, so any view class under viewFirst, viewSecond or viewThird passes the lookup
   * without a cast failure.
   */
  public final View viewFirst;

  public final View viewSecond;

  public final View viewThird;

  /**
   * Needs an AppCompatImageView under the imageView id; a view of another class there throws
   * ClassCastException at the lookup.
   */
  public final AppCompatImageView imageView;

  public final FlexboxLayout flexLayout;

  public final LinearLayout linearLayout;

  /**
   * Four radio buttons whose ids name utilities while the fields only number them; the id for each
   * is given at its lookup in bind.
   */
  public final SCMRadioButton radioFirst;

  public final SCMRadioButton radioSecond;

  public final SCMRadioButton radioThird;

  public final SCMRadioButton radioFourth;

  public final RecyclerView recyclerView;

  /**
   * Two SegmentedGroup views from segmentFirst and segmentSecond.
   */
  public final SegmentedGroup segmentFirst;

  public final SegmentedGroup segmentSecond;

  public final SCMTextView textFirst;

  /**
   * The only SCMVerticalTextView; bind finds it between textFirst and textSecond.
   */
  public final SCMVerticalTextView verticalText;

  public final SCMTextView textSecond;

  /**
   * A second IconTextView, found between textSecond and textThird.
   */
  public final IconTextView iconSecond;

  public final SCMTextView textThird;

  public final SCMTextView textFourth;

  public final SCMTextView textFifth;

  public final SCMTextView textSixth;

  public final SCMTextView textSeventh;

  public final SCMTextView textEighth;

  public final SCMTextView textNinth;

  public final SCMTextView textTenth;

  /**
   * CombinedChart views from chartFirst and chartSecond, apart from the two usage rates charts
   * further down.
   */
  public final CombinedChart chartFirst;

  public final CombinedChart chartSecond;

  /**
   * An AAChartView, a chart class other than the CombinedChart fields; bind finds it right after
   * chartSecond.
   */
  public final AAChartView aaChartView;

  /**
   * Start of the rates block: three cards, the no-data text and two charts, each found under the
   * id that matches its field name.
   */
  public final CardView cvRatesLink;

  public final CardView cvUsageRates;

  public final CardView cvUsageDisclaimer;

  public final SCMTextView tvNoUsageRatesData;

  public final CombinedChart usageRatesChart;

  /**
   * Looked up last, so a layout lacking only this view fails after every other lookup has run.
   */
  public final CombinedChart usageRatesChartWater;

  /**
   * Finds every view of the usage overview layout; a missing one fails here with its id name.
   */
  public static UsageChartBinding bind(View view) {
    // findViewById searches this view and its descendants and returns null when no view has the
    // id. Its result is cast to the variable's type, so a view of the wrong class throws
    // ClassCastException instead of the message below.
    IconTextView iconView = view.findViewById(R.id.iconView);
    if (iconView == null) {
      // getResourceName runs only on this failure path, turning the numeric id into the resource
      // name shown in the message.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.iconView)));
    }
    CardView cardFirst = view.findViewById(R.id.cardFirst);
    if (cardFirst == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.cardFirst)));
    }
    CardView cardSecond = view.findViewById(R.id.cardSecond);
    if (cardSecond == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.cardSecond)));
    }
    CardView cardThird = view.findViewById(R.id.cardThird);
    if (cardThird == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.cardThird)));
    }
    CardView cardFourth = view.findViewById(R.id.cardFourth);
    if (cardFourth == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.cardFourth)));
    }
    // The three plain View lookups can fail only on absence, never on type.
    View viewFirst = view.findViewById(R.id.viewFirst);
    if (viewFirst == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.viewFirst)));
    }
    View viewSecond = view.findViewById(R.id.viewSecond);
    if (viewSecond == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.viewSecond)));
    }
    View viewThird = view.findViewById(R.id.viewThird);
    if (viewThird == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.viewThird)));
    }
    // Unlike the View lookups above, this one also requires the AppCompatImageView class.
    AppCompatImageView imageView = view.findViewById(R.id.imageView);
    if (imageView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.imageView)));
    }
    FlexboxLayout flexLayout = view.findViewById(R.id.flexLayout);
    if (flexLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.flexLayout)));
    }
    // The generic LinearLayout is found by the linearLayout id, not by position, so other children
    // can move without affecting it.
    LinearLayout linearLayout = view.findViewById(R.id.linearLayout);
    if (linearLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.linearLayout)));
    }
    // The id and field differ: rbUtilityGas fills radioFirst.
    SCMRadioButton radioFirst = view.findViewById(R.id.rbUtilityGas);
    if (radioFirst == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.rbUtilityGas)));
    }
    // rbUtilityPower fills radioSecond.
    SCMRadioButton radioSecond = view.findViewById(R.id.rbUtilityPower);
    if (radioSecond == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.rbUtilityPower)));
    }
    // rbUtilitySolar fills radioThird.
    SCMRadioButton radioThird = view.findViewById(R.id.rbUtilitySolar);
    if (radioThird == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.rbUtilitySolar)));
    }
    // rbUtilityWater fills radioFourth.
    SCMRadioButton radioFourth = view.findViewById(R.id.rbUtilityWater);
    if (radioFourth == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.rbUtilityWater)));
    }
    // bind only finds the RecyclerView; it sets no adapter or layout manager.
    RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.recyclerView)));
    }
    SegmentedGroup segmentFirst = view.findViewById(R.id.segmentFirst);
    if (segmentFirst == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.segmentFirst)));
    }
    SegmentedGroup segmentSecond = view.findViewById(R.id.segmentSecond);
    if (segmentSecond == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.segmentSecond)));
    }
    // The text lookups from here to textTenth differ only in id; each throws on its own id, so the
    // message tells exactly which text is absent.
    SCMTextView textFirst = view.findViewById(R.id.textFirst);
    if (textFirst == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.textFirst)));
    }
    // Looked up between textFirst and textSecond, so an absent vertical text is reported before
    // textSecond is checked.
    SCMVerticalTextView verticalText = view.findViewById(R.id.verticalText);
    if (verticalText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.verticalText)));
    }
    SCMTextView textSecond = view.findViewById(R.id.textSecond);
    if (textSecond == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.textSecond)));
    }
    // iconSecond is checked here, between two text lookups, not with iconView at the top.
    IconTextView iconSecond = view.findViewById(R.id.iconSecond);
    if (iconSecond == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.iconSecond)));
    }
    SCMTextView textThird = view.findViewById(R.id.textThird);
    if (textThird == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.textThird)));
    }
    SCMTextView textFourth = view.findViewById(R.id.textFourth);
    if (textFourth == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.textFourth)));
    }
    SCMTextView textFifth = view.findViewById(R.id.textFifth);
    if (textFifth == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.textFifth)));
    }
    SCMTextView textSixth = view.findViewById(R.id.textSixth);
    if (textSixth == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.textSixth)));
    }
    SCMTextView textSeventh = view.findViewById(R.id.textSeventh);
    if (textSeventh == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.textSeventh)));
    }
    SCMTextView textEighth = view.findViewById(R.id.textEighth);
    if (textEighth == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.textEighth)));
    }
    SCMTextView textNinth = view.findViewById(R.id.textNinth);
    if (textNinth == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.textNinth)));
    }
    SCMTextView textTenth = view.findViewById(R.id.textTenth);
    if (textTenth == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.textTenth)));
    }
    // bind sets no data, axes or listeners on any chart; it only finds them.
    CombinedChart chartFirst = view.findViewById(R.id.chartFirst);
    if (chartFirst == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.chartFirst)));
    }
    CombinedChart chartSecond = view.findViewById(R.id.chartSecond);
    if (chartSecond == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.chartSecond)));
    }
    // Typed AAChartView, so a CombinedChart under this id would fail the cast, not the null check.
    AAChartView aaChartView = view.findViewById(R.id.aaChartView);
    if (aaChartView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.aaChartView)));
    }
    CardView cvRatesLink = view.findViewById(R.id.cvRatesLink);
    if (cvRatesLink == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.cvRatesLink)));
    }
    // bind checks only that each id exists somewhere under the root, not which card holds which
    // chart.
    CardView cvUsageRates = view.findViewById(R.id.cvUsageRates);
    if (cvUsageRates == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.cvUsageRates)));
    }
    CardView cvUsageDisclaimer = view.findViewById(R.id.cvUsageDisclaimer);
    if (cvUsageDisclaimer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.cvUsageDisclaimer)));
    }
    // Like every other lookup, an absent view here throws before the constructor runs, so no
    // partly filled binding is ever returned.
    SCMTextView tvNoUsageRatesData = view.findViewById(R.id.tvNoUsageRatesData);
    if (tvNoUsageRatesData == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tvNoUsageRatesData)));
    }
    // usageRatesChart and usageRatesChartWater are separate ids, and both are required.
    CombinedChart usageRatesChart = view.findViewById(R.id.usageRatesChart);
    if (usageRatesChart == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.usageRatesChart)));
    }
    // The last check; reaching the line after it means every view found above is non-null.
    CombinedChart usageRatesChartWater = view.findViewById(R.id.usageRatesChartWater);
    if (usageRatesChartWater == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.usageRatesChartWater)));
    }
    // The NestedScrollView cast comes after every lookup, so absent views are reported before a
    // wrong root type. The long argument list must follow the constructor's order, and since many
    // neighbours share SCMTextView or CardView, a swap would still compile.
    return new UsageChartBinding((NestedScrollView) view, iconView, cardFirst, cardSecond, cardThird, cardFourth, viewFirst, viewSecond, viewThird, imageView, flexLayout, linearLayout, radioFirst, radioSecond, radioThird, radioFourth, recyclerView, segmentFirst, segmentSecond, textFirst, verticalText, textSecond, iconSecond, textThird, textFourth, textFifth, textSixth, textSeventh, textEighth, textNinth, textTenth, chartFirst, chartSecond, aaChartView, cvRatesLink, cvUsageRates, cvUsageDisclaimer,
        tvNoUsageRatesData, usageRatesChart, usageRatesChartWater);
  }


  /**
   * Stores each view in its same-named field with no null check; only bind guarantees every field
   * is non-null.
   */
  public UsageChartBinding(NestedScrollView rootView, IconTextView iconView, CardView cardFirst,
      CardView cardSecond, CardView cardThird, CardView cardFourth, View viewFirst,
      View viewSecond, View viewThird, AppCompatImageView imageView, FlexboxLayout flexLayout,
      LinearLayout linearLayout, SCMRadioButton radioFirst, SCMRadioButton radioSecond,
      SCMRadioButton radioThird, SCMRadioButton radioFourth, RecyclerView recyclerView,
      SegmentedGroup segmentFirst, SegmentedGroup segmentSecond, SCMTextView textFirst,
      SCMVerticalTextView verticalText, SCMTextView textSecond, IconTextView iconSecond,
      SCMTextView textThird, SCMTextView textFourth, SCMTextView textFifth, SCMTextView textSixth,
      SCMTextView textSeventh, SCMTextView textEighth, SCMTextView textNinth,
      SCMTextView textTenth, CombinedChart chartFirst, CombinedChart chartSecond,
      AAChartView aaChartView, CardView cvRatesLink, CardView cvUsageRates,
      CardView cvUsageDisclaimer, SCMTextView tvNoUsageRatesData, CombinedChart usageRatesChart,
      CombinedChart usageRatesChartWater) {
    this.iconView = iconView;
    this.cardFirst = cardFirst;
    this.cardSecond = cardSecond;
    this.cardThird = cardThird;
    this.cardFourth = cardFourth;
    this.viewFirst = viewFirst;
    this.viewSecond = viewSecond;
    this.viewThird = viewThird;
    this.imageView = imageView;
    this.flexLayout = flexLayout;
    this.linearLayout = linearLayout;
    this.radioFirst = radioFirst;
    this.radioSecond = radioSecond;
    this.radioThird = radioThird;
    this.radioFourth = radioFourth;
    this.recyclerView = recyclerView;
    this.segmentFirst = segmentFirst;
    this.segmentSecond = segmentSecond;
    this.textFirst = textFirst;
    this.verticalText = verticalText;
    this.textSecond = textSecond;
    this.iconSecond = iconSecond;
    this.textThird = textThird;
    this.textFourth = textFourth;
    this.textFifth = textFifth;
    this.textSixth = textSixth;
    this.textSeventh = textSeventh;
    this.textEighth = textEighth;
    this.textNinth = textNinth;
    this.textTenth = textTenth;
    this.chartFirst = chartFirst;
    this.chartSecond = chartSecond;
    this.aaChartView = aaChartView;
    this.cvRatesLink = cvRatesLink;
    this.cvUsageRates = cvUsageRates;
    this.cvUsageDisclaimer = cvUsageDisclaimer;
    this.tvNoUsageRatesData = tvNoUsageRatesData;
    this.usageRatesChart = usageRatesChart;
    this.usageRatesChartWater = usageRatesChartWater;
  }
}
