/*
 * Menu item listener that shows a snackbar on the anchor view with the selected item's label.
 */
package app.garvavio.module

import android.view.View
import app.billing5.AppHelper2
import app.menu.ItemListener
import app.menu.ScmMenuItem

class MenuItemClickListener(val anchor: View, val index: Int) : ItemListener {
    override fun onItemClick(item: ScmMenuItem) {
        // The index picks a branch, and every branch, including else, shows the same "Menu Item
        // Selected" text.
        when(index){
            0 -> {AppHelper2.showSimpleSnackbar(anchor, "Menu Item Selected: ${item.label}")}
            1 -> {AppHelper2.showSimpleSnackbar(anchor, "Menu Item Selected: ${item.label}")}
            2 -> {AppHelper2.showSimpleSnackbar(anchor, "Menu Item Selected: ${item.label}")}
            else -> {AppHelper2.showSimpleSnackbar(anchor, "Menu Item Selected: ${item.label}")}
        }
    }

}
