/*
 * Pairs a row view with the NetworkStateReceiver it was built for.
 */
package app.module.view

import android.view.View
import adapter.DelegateViewHolder

class ModuleViewHolder(view: View, val module: NetworkStateReceiver) : DelegateViewHolder(view)
