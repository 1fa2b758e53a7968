/*
 * Plain holder whose six fields are set once in the constructor. The builder picks which view goes
 * in each slot and the kind number, and nothing here checks either.
 */
package binding;

import android.view.View;

/**
 * A list cell with four child views in positional slots.
 */
public final class CellBinding {
  public final View rootView;

  public final View firstView;

  public final View secondView;

  public final View thirdView;

  public final View fourthView;

  public final int kind;

  public CellBinding(View rootView, View firstView, View secondView, View thirdView, View fourthView, int kind) {
    this.rootView = rootView;
    this.firstView = firstView;
    this.secondView = secondView;
    this.thirdView = thirdView;
    this.fourthView = fourthView;
    this.kind = kind;
  }
}
