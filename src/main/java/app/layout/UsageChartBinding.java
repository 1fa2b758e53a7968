package app.layout;

import android.view.View;
import android.widget.LinearLayout;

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
 * Plain holder for a usage chart screen. It has no factory, so the caller must find every view
 * before constructing it. No field is null-checked.
 */
public final class UsageChartBinding {
  public final IconTextView iconView;

  public final CardView cardFirst;

  public final CardView cardSecond;

  public final CardView cardThird;

  public final CardView cardFourth;

  public final View viewFirst;

  public final View viewSecond;

  public final View viewThird;

  public final AppCompatImageView imageView;

  public final FlexboxLayout flexLayout;

  public final LinearLayout linearLayout;

  public final SCMRadioButton radioFirst;

  public final SCMRadioButton radioSecond;

  public final SCMRadioButton radioThird;

  public final SCMRadioButton radioFourth;

  public final RecyclerView recyclerView;

  public final SegmentedGroup segmentFirst;

  public final SegmentedGroup segmentSecond;

  public final SCMTextView textFirst;

  public final SCMVerticalTextView verticalText;

  public final SCMTextView textSecond;

  /**
   * In the parameter list, iconSecond sits between textSecond and textThird, not beside iconView.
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
   * chartFirst and chartSecond are MPAndroidChart CombinedCharts. aaChartView is a different chart
   * class with its own API.
   */
  public final CombinedChart chartFirst;

  public final CombinedChart chartSecond;

  public final AAChartView aaChartView;

  /**
   * Many parameters share a type: ten SCMTextView, four CardView, four SCMRadioButton and three
   * View. Swapping two same-typed arguments still compiles and silently binds the wrong views.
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
      AAChartView aaChartView) {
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
  }
}
