/*
 * View holder pairing an item view with its AccountModule module.
 */
package ui.modules

import adapter.DelegateViewHolder
import android.view.View

class ThirdModuleHolder(view: View,val module:AccountModule) : DelegateViewHolder(view) {
}
