/*
 * Pairs a row view with the EnergyReportResponse module given at creation.
 */
package adapterdelegates

import adapter.DelegateViewHolder
import android.view.View

class SecondModuleViewHolder(itemView: View, val module: EnergyReportResponse) :
    DelegateViewHolder(itemView)
