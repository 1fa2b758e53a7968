package app.layout;

import browser.ActivityBrowserBinding;

/**
 * Groups three ActivityBrowserBinding instances, stored as given with no null check.
 */
public final class ThreeItemBinding {
  public final ActivityBrowserBinding firstItem;

  public final ActivityBrowserBinding secondItem;

  public final ActivityBrowserBinding thirdItem;

  public ThreeItemBinding(ActivityBrowserBinding firstItem, ActivityBrowserBinding secondItem,
      ActivityBrowserBinding thirdItem) {
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    this.thirdItem = thirdItem;
  }
}
