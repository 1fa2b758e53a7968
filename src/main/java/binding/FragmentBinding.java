package binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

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

  /** The no-connection dialog's retry button (kind 17). */
  public View getBtnRetry() {
    return goalYearChart;
  }

  /** The no-connection dialog's status icon (kind 17). */
  public View getIcStatus() {
    return tvAnnualVsActual;
  }

  /** The option row's radio button (kind 23). */
  public RadioButton getRadioButton() {
    return (RadioButton) tvNoGoalData;
  }

  /** The option row's title (kind 23). */
  public TextView getTitleView() {
    return (TextView) tvPeriod;
  }

  /** The option row's check box (kind 23). */
  public CheckBox getCheckBox() {
    return (CheckBox) layLegends;
  }

  /** The option row's title (kind 23). */
  public TextView getTitleText() {
    return (TextView) tvPeriod;
  }
}
