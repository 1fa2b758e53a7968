/*
 * Keeps the sheet's views as plain View references fixed at construction. Whoever builds the
 * holder does the lookups and any casts to concrete widget types. The constructor only stores its
 * arguments, and because the fields are final, a replaced view needs a new instance.
 */
package app.layout;

import android.view.View;

/**
 * Views of the footprint type bottom sheet in footprint_map_fragment: the sheet card, its title
 * and close icon, and one row (with its divider) per footprint type.
 */
public final class FootprintTypeBottomSheetBinding {
  public final View root;

  /**
   * Only some rows have a divider field here: llEntertainment, llLine and llMultiple have none.
   */
  public final View chargingdivider;

  public final View crossIcon;

  public final View cvFootPrintBottomSheet;

  public final View diningdivider;

  public final View footprintTypes;

  public final View llCharging;

  public final View llDining;

  public final View llEntertainment;

  public final View llLine;

  public final View llMultiple;

  public final View llOldAppl;

  public final View llPaintDrop;

  public final View llRetail;

  public final View llShopping;

  public final View oldApplDivider;

  public final View paintDivider;

  public final View retaildivider;

  public final View rlType;

  public final View shoppingdivider;

  public final View titleDivider;

  /**
   * Takes twenty-one View arguments and stores them in the same order. Because all share one type,
   * two swapped arguments still compile and silently bind the wrong views, so callers must match
   * this order exactly. No argument is checked for null.
   */
  public FootprintTypeBottomSheetBinding(View root, View chargingdivider, View crossIcon, View cvFootPrintBottomSheet, View diningdivider, View footprintTypes, View llCharging, View llDining, View llEntertainment, View llLine, View llMultiple, View llOldAppl, View llPaintDrop, View llRetail, View llShopping, View oldApplDivider, View paintDivider, View retaildivider, View rlType, View shoppingdivider, View titleDivider) {
    this.root = root;
    this.chargingdivider = chargingdivider;
    this.crossIcon = crossIcon;
    this.cvFootPrintBottomSheet = cvFootPrintBottomSheet;
    this.diningdivider = diningdivider;
    this.footprintTypes = footprintTypes;
    this.llCharging = llCharging;
    this.llDining = llDining;
    this.llEntertainment = llEntertainment;
    this.llLine = llLine;
    this.llMultiple = llMultiple;
    this.llOldAppl = llOldAppl;
    this.llPaintDrop = llPaintDrop;
    this.llRetail = llRetail;
    this.llShopping = llShopping;
    this.oldApplDivider = oldApplDivider;
    this.paintDivider = paintDivider;
    this.retaildivider = retaildivider;
    this.rlType = rlType;
    this.shoppingdivider = shoppingdivider;
    this.titleDivider = titleDivider;
  }
}
