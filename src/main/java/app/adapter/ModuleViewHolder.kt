/*
 * Row holder that keeps its settings section alongside the inflated view.
 */
package app.adapter

import android.view.View
import adapter.DelegateViewHolder

class ModuleViewHolder(view: View, val module: SettingsSection) :
    DelegateViewHolder(view)
