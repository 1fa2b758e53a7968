/*
 * View holder that pairs an item view with its ServiceWithSettings.
 */
package app.module

import adapter.DelegateViewHolder
import android.view.View

class ModuleViewHolder(itemView: View, val module: ServiceWithSettings) : DelegateViewHolder(itemView)
