/*
 * Keeps the charging station detail views as final references. The constructor assigns them once,
 * in parameter order, with no lookup or null check. getViewPager returns the same object as
 * vpEVDetail, so code using either name works on one pager.
 */
package app.layout;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.WrapContentViewPager;

/**
 * Plain holder for the views of charging_station_detail_fragment; the fragment finds them and builds it.
 */
public final class ChargingStationDetailBinding {
  public final CoordinatorLayout root;

  public final IconTextView actionNext;

  public final IconTextView actionPrevious;

  /**
   * btnGetDirections is typed as a LinearLayout, not a button, so anything attached to it acts on
   * the whole layout.
   */
  public final LinearLayout btnGetDirections;

  public final LinearLayout connectorLl;

  public final LinearLayout llEVDetail;

  public final RelativeLayout llPageController;

  public final LinearLayout llSlots;

  public final LinearLayout llViewPager;

  /**
   * This is the container view only; the binding keeps no reference to any fragment placed inside
   * it.
   */
  public final FragmentContainerView map;

  public final RecyclerView rcvConnectorTypes;

  public final SCMTextView tvAddress;

  public final SCMTextView tvAvailableCount;

  public final SCMTextView tvChargePrice;

  public final SCMTextView tvCost;

  public final SCMTextView tvDrive;

  public final SCMTextView tvHours;

  public final SCMTextView tvLabel;

  public final SCMTextView tvTitle;

  public final SCMTextView tvTitleOCM;

  public final WrapContentViewPager vpEVDetail;

  /**
   * Parameters are positional. Five LinearLayouts, nine SCMTextViews and two IconTextViews share
   * types, so swapping two of the same type compiles but binds each field to the other's view. The
   * caller must keep the declared order.
   */
  public ChargingStationDetailBinding(CoordinatorLayout root, IconTextView actionNext, IconTextView actionPrevious, LinearLayout btnGetDirections, LinearLayout connectorLl, LinearLayout llEVDetail, RelativeLayout llPageController, LinearLayout llSlots, LinearLayout llViewPager, FragmentContainerView map, RecyclerView rcvConnectorTypes, SCMTextView tvAddress, SCMTextView tvAvailableCount, SCMTextView tvChargePrice, SCMTextView tvCost, SCMTextView tvDrive, SCMTextView tvHours, SCMTextView tvLabel, SCMTextView tvTitle, SCMTextView tvTitleOCM, WrapContentViewPager vpEVDetail) {
    this.root = root;
    this.actionNext = actionNext;
    this.actionPrevious = actionPrevious;
    this.btnGetDirections = btnGetDirections;
    this.connectorLl = connectorLl;
    this.llEVDetail = llEVDetail;
    this.llPageController = llPageController;
    this.llSlots = llSlots;
    this.llViewPager = llViewPager;
    this.map = map;
    this.rcvConnectorTypes = rcvConnectorTypes;
    this.tvAddress = tvAddress;
    this.tvAvailableCount = tvAvailableCount;
    this.tvChargePrice = tvChargePrice;
    this.tvCost = tvCost;
    this.tvDrive = tvDrive;
    this.tvHours = tvHours;
    this.tvLabel = tvLabel;
    this.tvTitle = tvTitle;
    this.tvTitleOCM = tvTitleOCM;
    this.vpEVDetail = vpEVDetail;
  }

  /** The station pager, under the name the pager buttons use. */
  public WrapContentViewPager getViewPager() {
    // No copy and no check is made here; the result is null only if null was passed as vpEVDetail.
    return vpEVDetail;
  }
}
