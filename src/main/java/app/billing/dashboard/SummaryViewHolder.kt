/*
 * View holder keeping the BillingSummaryCard module it displays.
 */
package app.billing.dashboard

import adapter.DelegateViewHolder
import android.view.View

class SummaryViewHolder(view: View, val module: BillingSummaryCard) : DelegateViewHolder(view)
