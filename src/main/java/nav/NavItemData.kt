/*
 * Holds one navigation entry's id, label, icon and flags; only checked can change after
 * construction.
 */
package nav

import android.graphics.drawable.Drawable
import app.ui2.TextDrawable

class NavItemData(
  val itemId: String,
  val itemLabel: String,
  icon: TextDrawable,
  checked: Boolean,
  enabled: Boolean
) {

  val icon: Drawable = icon
  val enabled: Boolean = enabled
  var checked: Boolean = checked

  override fun toString(): String {
    return "ID: $itemId, Label: $itemLabel"
  }
}
