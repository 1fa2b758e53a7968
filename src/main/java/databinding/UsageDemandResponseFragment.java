/*
 * Holds the views of the outage map legend bottom sheet. The constructor stores the 21 views it is
 * given and then derives three more by searching inside the legend holder's root. The legend row
 * arrives wrapped in a LayerHolder and the weather row as its own WeatherViewBinding, so their
 * children are reached through those objects.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMSwitchButton;
import com.pelnelio.scm.application.widget.SCMTextView;

import common.LayerHolder;

/**
 * Views of the outage map legend bottom sheet (outage_map_fragment): counts, status, legend and
 * weather rows, and the legend's primary-colour samples.
 */
public final class UsageDemandResponseFragment {
  public final View root;
  public final LinearLayout btnManageOutage;
  public final SCMButton btnReportOutage;
  public final LinearLayout layMapLegend;
  public final LinearLayout layWeather;
  public final LinearLayout llOutageCount;
  public final CardView llOutageLegendBottomSheet;
  /**
   * A LayerHolder, not a view: the legend row is its root, and callers go through getRoot for the
   * row itself.
   */
  public final LayerHolder llOutageMapLegend;
  /**
   * A nested binding; the loop check is reached as llWeatherView.chkLoop.
   */
  public final WeatherViewBinding llWeatherView;
  public final FrameLayout rlBottomSheetHeaderLayout;
  public final SCMSwitchButton swtButtonWeather;
  public final SCMTextView tvCustomersAffectedCount;
  public final SCMTextView tvCustomersServedCount;
  public final SCMTextView tvLastUpdateDate;
  public final SCMTextView tvManageNotifications;
  public final SCMTextView tvMapLegend;
  public final SCMTextView tvOutageStatus;
  public final SCMTextView tvOutagesCount;
  public final SCMTextView tvWeather;
  public final IconTextView txtMapArrow;
  public final IconTextView txtWeatherArrow;
  /**
   * These three are not constructor parameters; they are looked up from the legend row at
   * construction.
   */
  public final View primaryColorLayout;
  public final View strokedView;
  public final TextView primaryColorText;

  /**
   * Several neighbouring parameters share a type, such as the run of SCMTextView counts. Swapping
   * tvCustomersAffectedCount and tvCustomersServedCount still compiles and silently mislabels the
   * numbers, so arguments must follow the declared order.
   */
  public UsageDemandResponseFragment(View root, LinearLayout btnManageOutage, SCMButton btnReportOutage,
      LinearLayout layMapLegend, LinearLayout layWeather, LinearLayout llOutageCount,
      CardView llOutageLegendBottomSheet, LayerHolder llOutageMapLegend, WeatherViewBinding llWeatherView,
      FrameLayout rlBottomSheetHeaderLayout, SCMSwitchButton swtButtonWeather,
      SCMTextView tvCustomersAffectedCount, SCMTextView tvCustomersServedCount, SCMTextView tvLastUpdateDate,
      SCMTextView tvManageNotifications, SCMTextView tvMapLegend, SCMTextView tvOutageStatus,
      SCMTextView tvOutagesCount, SCMTextView tvWeather, IconTextView txtMapArrow, IconTextView txtWeatherArrow) {
    this.root = root;
    this.btnManageOutage = btnManageOutage;
    this.btnReportOutage = btnReportOutage;
    this.layMapLegend = layMapLegend;
    this.layWeather = layWeather;
    this.llOutageCount = llOutageCount;
    this.llOutageLegendBottomSheet = llOutageLegendBottomSheet;
    this.llOutageMapLegend = llOutageMapLegend;
    this.llWeatherView = llWeatherView;
    this.rlBottomSheetHeaderLayout = rlBottomSheetHeaderLayout;
    this.swtButtonWeather = swtButtonWeather;
    this.tvCustomersAffectedCount = tvCustomersAffectedCount;
    this.tvCustomersServedCount = tvCustomersServedCount;
    this.tvLastUpdateDate = tvLastUpdateDate;
    this.tvManageNotifications = tvManageNotifications;
    this.tvMapLegend = tvMapLegend;
    this.tvOutageStatus = tvOutageStatus;
    this.tvOutagesCount = tvOutagesCount;
    this.tvWeather = tvWeather;
    this.txtMapArrow = txtMapArrow;
    this.txtWeatherArrow = txtWeatherArrow;
    // Needs llOutageMapLegend to be non-null or construction throws NullPointerException; the
    // search stays inside the legend row, and an id that is not there leaves the field null with
    // no check.
    this.primaryColorLayout = llOutageMapLegend.getRoot().findViewById(R.id.primaryColorLayout);
    this.strokedView = llOutageMapLegend.getRoot().findViewById(R.id.strokedView);
    this.primaryColorText = llOutageMapLegend.getRoot().findViewById(R.id.primaryColorText);
  }
}
