/*
 * Holds one row view together with the SyncService module passed in.
 */
package app.service

import adapter.DelegateViewHolder
import android.view.View

class ConnectorTypeHolder(view: View, val module: SyncService) : DelegateViewHolder(view) {
}
