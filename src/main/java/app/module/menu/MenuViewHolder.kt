/*
 * Delegate row holder that carries its view and the MenuModule it serves.
 */
package app.module.menu

import adapter.DelegateViewHolder
import android.view.View

class MenuViewHolder(view: View, val module: MenuModule) : DelegateViewHolder(view) {
}
