/*
 * View holder keeping the BillUsageModule whose content it displays.
 */
package app.billing.dashboard

import adapter.DelegateViewHolder
import android.view.View

class ChartViewHolder(view: View, val module: BillUsageModule): DelegateViewHolder(view)
