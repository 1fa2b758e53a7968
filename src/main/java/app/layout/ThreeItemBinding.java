/*
 * Holds three ActivityBrowserBinding items, or, through the second constructor, three untyped
 * progress blocks with the items left null.
 */
package app.layout;

import browser.ActivityBrowserBinding;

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

  // Time of use card: its three peak progress blocks (ProgressLayoutBinding); the items above stay
  // null there.
  public Object firstProgress;

  public Object secondProgress;

  public Object thirdProgress;

  /**
   * The cast on the first null sends the delegating call to the three-item constructor; the
   * progress fields are set only after it returns.
   */
  public ThreeItemBinding(Object firstProgress, Object secondProgress, Object thirdProgress) {
    this((ActivityBrowserBinding) null, null, null);
    this.firstProgress = firstProgress;
    this.secondProgress = secondProgress;
    this.thirdProgress = thirdProgress;
  }
}
