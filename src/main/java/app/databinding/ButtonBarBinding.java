package app.databinding;

import android.view.View;

/**
 * Views of the recommendation graph (recommendation_graph): the chart, the date text and the
 * no-data text. {@code kind} names the layout.
 */
public final class ButtonBarBinding {
  public final View root;

  public final View chart;

  public final View textDate;

  public final View tvNoData;

  public final int kind;

  public ButtonBarBinding(View root, View chart, View textDate, View tvNoData, int kind) {
    this.root = root;
    this.chart = chart;
    this.textDate = textDate;
    this.tvNoData = tvNoData;
    this.kind = kind;
  }
}
