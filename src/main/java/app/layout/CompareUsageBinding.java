/*
 * Binds the usage comparison card's child views to typed fields so callers reach them without
 * repeated lookups. bindCompare searches the root for each required id through ViewFinder. It
 * treats a null result as an absent view and throws at the first one, naming that id's resource;
 * otherwise it builds the binding from the found views. bind is another name for bindCompare, and
 * getChartCompare returns the same chart as the chartView field.
 */
package app.layout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import app.storage.ViewFinder;

import com.github.mikephil.charting.charts.CombinedChart;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMProgressBar;
import com.pelnelio.scm.application.widget.SCMTextView;

public final class CompareUsageBinding {
  /**
   * Holds the root card; bindCompare passes the same CardView here and as cardContainer, so these
   * two fields are one object.
   */
  public final CardView cardView;

  /**
   * Found by the chartCompare id, which is checked before all other views; getChartCompare returns
   * this reference.
   */
  public final CombinedChart chartView;

  public final CardView cardContainer;

  public final LinearLayout chartContainer;

  public final RelativeLayout compareLayout;

  public final SCMProgressBar loader;

  public final IconTextView headerIcon;

  public final SCMTextView labelText;

  public final SCMTextView noUsageText;

  public final SCMTextView currentUsageText;

  public final SCMTextView currentUsageMonthText;

  public final SCMTextView pastUsageText;

  public final SCMTextView pastUsageMonthText;

  public final SCMTextView upDownPercentageText;

  public final SCMTextView viewUsageText;

  /**
   * Stores each argument as given with no null check; only bindCompare guarantees that every field
   * is non-null.
   */
  public CompareUsageBinding(CardView cardView, CombinedChart chartView, CardView cardContainer,
      LinearLayout chartContainer, RelativeLayout compareLayout, SCMProgressBar loader,
      IconTextView headerIcon, SCMTextView labelText, SCMTextView noUsageText,
      SCMTextView currentUsageText, SCMTextView currentUsageMonthText, SCMTextView pastUsageText,
      SCMTextView pastUsageMonthText, SCMTextView upDownPercentageText, SCMTextView viewUsageText) {
    this.cardView = cardView;
    this.chartView = chartView;
    this.cardContainer = cardContainer;
    this.chartContainer = chartContainer;
    this.compareLayout = compareLayout;
    this.loader = loader;
    this.headerIcon = headerIcon;
    this.labelText = labelText;
    this.noUsageText = noUsageText;
    this.currentUsageText = currentUsageText;
    this.currentUsageMonthText = currentUsageMonthText;
    this.pastUsageText = pastUsageText;
    this.pastUsageMonthText = pastUsageMonthText;
    this.upDownPercentageText = upDownPercentageText;
    this.viewUsageText = viewUsageText;
  }

  /**
   * Needs a CardView root, since the root is cast to one; a root of another class throws
   * ClassCastException instead of the absent-view error. Each lookup assigns id before searching,
   * so when a check breaks out of the block, id still holds the id that was absent.
   */
  public static CompareUsageBinding bindCompare(View rootView) {
    int id;
    // The labeled block lets every failed check jump past the return to the shared error code
    // after the block.
    missingId: {
      id = R.id.chartCompare;
      CombinedChart chartView = (CombinedChart) ViewFinder.findChildView(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      // The cast runs only after the chart is found, so with no chart the absent-view error comes
      // first, whatever the root's class.
      CardView cardContainer = (CardView) rootView;
      id = R.id.layChartContainer;
      LinearLayout chartContainer = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (chartContainer == null) {
        break missingId;
      }

      id = R.id.layCompareView;
      RelativeLayout compareLayout = (RelativeLayout) ViewFinder.findChildView(rootView, id);
      if (compareLayout == null) {
        break missingId;
      }

      // From this lookup on, several views are required without being kept: llCancelLayout,
      // llInfoWindow, llPagerWindow, llViewUsageLayout, rlTopContentLayout, tvCrossIcon,
      // tvDailyConsumption, txtClose, txtCompareToLastMonth and txtLearnMore must exist or the
      // bind fails, yet none is passed to the constructor.
      id = R.id.llCancelLayout;
      LinearLayout llCancelLayout = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (llCancelLayout == null) {
        break missingId;
      }

      id = R.id.llInfoWindow;
      LinearLayout llInfoWindow = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (llInfoWindow == null) {
        break missingId;
      }

      id = R.id.llPagerWindow;
      LinearLayout llPagerWindow = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (llPagerWindow == null) {
        break missingId;
      }

      id = R.id.llViewUsageLayout;
      LinearLayout llViewUsageLayout = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (llViewUsageLayout == null) {
        break missingId;
      }

      id = R.id.pbLoader;
      SCMProgressBar loader = (SCMProgressBar) ViewFinder.findChildView(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.rlTopContentLayout;
      RelativeLayout rlTopContentLayout = (RelativeLayout) ViewFinder.findChildView(rootView, id);
      if (rlTopContentLayout == null) {
        break missingId;
      }

      id = R.id.tvCrossIcon;
      IconTextView tvCrossIcon = (IconTextView) ViewFinder.findChildView(rootView, id);
      if (tvCrossIcon == null) {
        break missingId;
      }

      id = R.id.tvDailyConsumption;
      SCMTextView tvDailyConsumption = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvDailyConsumption == null) {
        break missingId;
      }

      id = R.id.tvHeaderRightIcon;
      IconTextView headerIcon = (IconTextView) ViewFinder.findChildView(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      SCMTextView labelText = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.tvNoUsageData;
      SCMTextView noUsageText = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (noUsageText == null) {
        break missingId;
      }

      id = R.id.txtClose;
      SCMTextView txtClose = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (txtClose == null) {
        break missingId;
      }

      id = R.id.txtCompareToLastMonth;
      SCMTextView txtCompareToLastMonth = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (txtCompareToLastMonth == null) {
        break missingId;
      }

      id = R.id.txtCurrentUsage;
      SCMTextView currentUsageText = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (currentUsageText == null) {
        break missingId;
      }

      id = R.id.txtCurrentUsageMonth;
      SCMTextView currentUsageMonthText = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (currentUsageMonthText == null) {
        break missingId;
      }

      id = R.id.txtLearnMore;
      SCMTextView txtLearnMore = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (txtLearnMore == null) {
        break missingId;
      }

      id = R.id.txtPastUsage;
      SCMTextView pastUsageText = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (pastUsageText == null) {
        break missingId;
      }

      id = R.id.txtPastUsageMonth;
      SCMTextView pastUsageMonthText = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (pastUsageMonthText == null) {
        break missingId;
      }

      id = R.id.txtUpDownPercentage;
      SCMTextView upDownPercentageText = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (upDownPercentageText == null) {
        break missingId;
      }

      id = R.id.txtViewUsage;
      SCMTextView viewUsageText = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (viewUsageText == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters; many neighbours are
      // SCMTextView, so swapping two texts would still compile.
      return new CompareUsageBinding(cardContainer, chartView, cardContainer, chartContainer,
          compareLayout, loader, headerIcon, labelText, noUsageText, currentUsageText,
          currentUsageMonthText, pastUsageText, pastUsageMonthText, upDownPercentageText, viewUsageText);
    }
    // Reached only by a break, with id naming the absent view; getResourceName turns it into the
    // resource's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown although nothing was dereferenced; its message, not its
    // type, tells which view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Gives the same result as bindCompare, so either name binds this layout.
   */
  public static CompareUsageBinding bind(View rootView) {
    return bindCompare(rootView);
  }

  public CombinedChart getChartCompare() {
    return chartView;
  }
}
