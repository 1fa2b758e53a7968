/*
 * Delegate view holder that keeps a ChartCompareBinding beside its item view.
 */
package app.garvavio.module

import android.view.View
import adapter.DelegateViewHolder

class ModuleViewHolder(itemView: View, val module: ChartCompareBinding) :
    DelegateViewHolder(itemView)
