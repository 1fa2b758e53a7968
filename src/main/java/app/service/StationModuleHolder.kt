/*
 * Holds one row view together with its ServiceWithConfig module.
 */
package app.service

import adapter.DelegateViewHolder
import android.view.View

class StationModuleHolder(view: View, val module: ServiceWithConfig) : DelegateViewHolder(view) {
}
