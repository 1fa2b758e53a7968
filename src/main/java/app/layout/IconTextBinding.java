/*
 * Pairs an icon view with a text view in two final fields, each stored as given, null included.
 */
package app.layout;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;

public final class IconTextBinding {
  public final IconTextView iconView;

  public final SCMTextView textView;

  public IconTextBinding(IconTextView iconView, SCMTextView textView) {
    this.iconView = iconView;
    this.textView = textView;
  }
}
