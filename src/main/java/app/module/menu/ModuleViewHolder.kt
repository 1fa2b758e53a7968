/*
 * Delegate row holder that carries its view and the DataModule it serves.
 */
package app.module.menu

import adapter.DelegateViewHolder
import android.view.View

class ModuleViewHolder(view: View, val module: DataModule) : DelegateViewHolder(view) {
}
