/*
 * View holder pairing an item view with its Settings2 module.
 */
package ui.modules

import adapter.DelegateViewHolder
import android.view.View

class SixthModuleHolder(view: View,val module:Settings2) : DelegateViewHolder(view) {
}
