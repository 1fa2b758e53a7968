/*
 * View holder pairing an item view with its ClickListenerAdapter module.
 */
package ui.modules

import adapter.DelegateViewHolder
import android.view.View

class FirstModuleHolder(
    view: View,
    val module: ClickListenerAdapter
) : DelegateViewHolder(view)
