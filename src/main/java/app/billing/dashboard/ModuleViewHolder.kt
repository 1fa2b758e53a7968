/*
 * View holder keeping the ItemSelectionAdapter module bound to its view.
 */
package app.billing.dashboard

import adapter.DelegateViewHolder
import android.view.View
import app.menu.ItemSelectionAdapter

class ModuleViewHolder(view: View, val module: ItemSelectionAdapter) : DelegateViewHolder(view)
