/*
 * Row holder for efficiency rows that keeps the UsingPowerModule it was built with.
 */
package app.billing.modules

import adapter.DelegateViewHolder
import android.view.View

class EfficiencyViewHolder(itemView: View, val module: UsingPowerModule) : DelegateViewHolder(itemView)
