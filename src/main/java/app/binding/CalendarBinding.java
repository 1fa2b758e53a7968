package app.binding;

import android.view.View;

/**
 * Ten views under one root, shared by several layouts (the kind tells which). Field names follow
 * the calendar filter sheet; other layouts put other views in the same slots, so cast by kind.
 */
public final class CalendarBinding {
  public final View root;

  public final View btnApplyFilters;

  public final View btnCancelFilters;

  public final View calendarView;

  public final View rootLayout;

  public final View icRightArrow;

  public final View llDisclaimerContainer;

  public final View llSelectedCampaign;

  public final View rlSelectedMeter;

  public final View txtDisclaimerTitle;

  public final View txtSelectedCampaign;

  public final int kind;

  public CalendarBinding(View root, View btnApplyFilters, View btnCancelFilters, View calendarView,
      View rootLayout, View icRightArrow, View llDisclaimerContainer, View llSelectedCampaign,
      View rlSelectedMeter, View txtDisclaimerTitle, View txtSelectedCampaign, int kind) {
    this.root = root;
    this.btnApplyFilters = btnApplyFilters;
    this.btnCancelFilters = btnCancelFilters;
    this.calendarView = calendarView;
    this.rootLayout = rootLayout;
    this.icRightArrow = icRightArrow;
    this.llDisclaimerContainer = llDisclaimerContainer;
    this.llSelectedCampaign = llSelectedCampaign;
    this.rlSelectedMeter = rlSelectedMeter;
    this.txtDisclaimerTitle = txtDisclaimerTitle;
    this.txtSelectedCampaign = txtSelectedCampaign;
    this.kind = kind;
  }

  public CalendarBinding(View root, View btnApplyFilters, View btnCancelFilters, View calendarView,
      View rootLayout, View icRightArrow, View llDisclaimerContainer, View llSelectedCampaign,
      View rlSelectedMeter, View txtDisclaimerTitle, View txtSelectedCampaign) {
    this(root, btnApplyFilters, btnCancelFilters, calendarView, rootLayout, icRightArrow,
        llDisclaimerContainer, llSelectedCampaign, rlSelectedMeter, txtDisclaimerTitle,
        txtSelectedCampaign, 0);
  }

  public View getRoot() {
    return root;
  }
}
