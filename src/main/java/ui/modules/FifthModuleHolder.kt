/*
 * View holder pairing an item view with its ItemSelectionListener module.
 */
package ui.modules

import adapter.DelegateViewHolder
import android.view.View

class FifthModuleHolder(view: View, val module: ItemSelectionListener) : DelegateViewHolder(view) {

}
