/*
 * Holds the views of one charging station row together with an int kind; each view is handed in by
 * the constructor and kept in a public final field, and nothing here looks up or checks any view.
 */
package evbinding;

import android.view.View;

/**
 * Views of a charging station row (charging_station_item_cell).
 */
public final class StationBinding {
  public final View rootView;

  public final View connectorLayout;

  public final View chargingImage;

  public final View slotsCountLayout;

  public final View connectorTypeList;

  public final View distanceText;

  public final View driveText;

  public final View nameText;

  public final View priceText;

  public final View slotsText;

  public final View slotsCountText;

  /**
   * kind is stored unchecked, with no range enforced here.
   */
  public final int kind;

  /**
   * Each argument is assigned to the field of the same name, and a null view is stored without
   * complaint.
   */
  public StationBinding(View rootView, View connectorLayout, View chargingImage, View slotsCountLayout,
      View connectorTypeList, View distanceText, View driveText, View nameText, View priceText,
      View slotsText, View slotsCountText, int kind) {
    this.rootView = rootView;
    this.connectorLayout = connectorLayout;
    this.chargingImage = chargingImage;
    this.slotsCountLayout = slotsCountLayout;
    this.connectorTypeList = connectorTypeList;
    this.distanceText = distanceText;
    this.driveText = driveText;
    this.nameText = nameText;
    this.priceText = priceText;
    this.slotsText = slotsText;
    this.slotsCountText = slotsCountText;
    this.kind = kind;
  }
}
