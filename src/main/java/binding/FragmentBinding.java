package binding;

import android.view.View;

/**
 * Five views under one root, shared by several layouts (the kind tells which). Field names follow
 * the goal-vs-saving layout; other layouts put other views in the same slots, so cast by kind.
 */
public final class FragmentBinding {
  public final View root;

  public final View goalYearChart;

  public final View layLegends;

  public final View tvAnnualVsActual;

  public final View tvNoGoalData;

  public final View tvPeriod;

  public final int kind;

  public FragmentBinding(View root, View goalYearChart, View layLegends, View tvAnnualVsActual,
      View tvNoGoalData, View tvPeriod, int kind) {
    this.root = root;
    this.goalYearChart = goalYearChart;
    this.layLegends = layLegends;
    this.tvAnnualVsActual = tvAnnualVsActual;
    this.tvNoGoalData = tvNoGoalData;
    this.tvPeriod = tvPeriod;
    this.kind = kind;
  }

  public View getRoot() {
    return root;
  }
}
