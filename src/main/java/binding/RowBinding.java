package binding;

import android.view.View;

/**
 * A list row with three child views and the layout that roots it. Slots are positional: the
 * caller that builds it decides which view stands in which slot.
 */
public final class RowBinding {
  public final View rootView;

  public final View secondView;

  public final View firstView;

  public final View thirdView;

  public final View rootLayout;

  public final int kind;

  public RowBinding(View rootView, View secondView, View firstView, View thirdView, View rootLayout, int kind) {
    this.rootView = rootView;
    this.secondView = secondView;
    this.firstView = firstView;
    this.thirdView = thirdView;
    this.rootLayout = rootLayout;
    this.kind = kind;
  }
}
