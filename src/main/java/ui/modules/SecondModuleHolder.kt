/*
 * View holder pairing an item view with its GuestUserObserver module.
 */
package ui.modules

import adapter.DelegateViewHolder
import android.view.View

class SecondModuleHolder(view: View, val module:GuestUserObserver) : DelegateViewHolder(view) {
}
