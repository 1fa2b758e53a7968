/*
 * Pairs a row view with its SavingTipsAdapterDelegateModule for delegate adapters.
 */
package app.billing.modules

import adapter.DelegateViewHolder
import android.view.View

class ModuleViewHolder(itemView: View, val module: SavingTipsAdapterDelegateModule) : DelegateViewHolder(itemView)
