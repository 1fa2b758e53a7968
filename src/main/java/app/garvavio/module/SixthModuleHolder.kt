/*
 * View holder that pairs an item view with its ItemBinding module.
 */
package app.garvavio.module

import adapter.DelegateViewHolder
import android.view.View

class SixthModuleHolder(v: View, val module: ItemBinding) : DelegateViewHolder(v)
