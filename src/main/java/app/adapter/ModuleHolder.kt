/*
 * Row holder that keeps its SummarySection alongside the item view.
 */
package app.adapter

import android.view.View
import adapter.DelegateViewHolder

class ModuleHolder(itemView: View, val module: SummarySection) : DelegateViewHolder(itemView)
