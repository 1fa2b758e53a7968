/*
 * Holds one row view together with its NetworkMonitor module.
 */
package app.service

import adapter.DelegateViewHolder
import android.view.View

class VehicleModuleHolder(view: View, val module: NetworkMonitor) : DelegateViewHolder(view) {
}
