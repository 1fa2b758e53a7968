package app.layout;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the views of fragment_placeholder: a FrameLayout root and the title label tvLabel.
 */
public final class PlaceholderFragmentBinding {
  public final int kind;

  public final FrameLayout root;

  public final View tvLabel;

  public PlaceholderFragmentBinding(int kind, FrameLayout root, View tvLabel) {
    this.kind = kind;
    this.root = root;
    this.tvLabel = tvLabel;
  }
}
