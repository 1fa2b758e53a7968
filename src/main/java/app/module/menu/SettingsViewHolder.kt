/*
 * Delegate row holder that carries its view and the SettingsModule it serves.
 */
package app.module.menu

import adapter.DelegateViewHolder
import android.view.View

class SettingsViewHolder(view: View, val module: SettingsModule) : DelegateViewHolder(view) {
}
