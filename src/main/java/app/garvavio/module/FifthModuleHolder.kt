/*
 * View holder that pairs an item view with its ListBinding module.
 */
package app.garvavio.module

import adapter.DelegateViewHolder
import android.view.View

class FifthModuleHolder(v: View, val module: ListBinding) : DelegateViewHolder(v)
