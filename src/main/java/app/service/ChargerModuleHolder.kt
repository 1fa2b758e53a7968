/*
 * Holds one row view together with the ConnectionMonitor module passed in.
 */
package app.service

import adapter.DelegateViewHolder
import android.view.View

class ChargerModuleHolder(view: View, val module: ConnectionMonitor) : DelegateViewHolder(view) {
}
