/*
 * View holder pairing an item view with its BillingHistoryDetailModule module.
 */
package ui.modules

import adapter.DelegateViewHolder
import android.view.View

class FourthModuleHolder(view: View,val module:BillingHistoryDetailModule) : DelegateViewHolder(view) {
}
