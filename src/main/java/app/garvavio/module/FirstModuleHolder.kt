/*
 * View holder that pairs an item view with its DetailBinding module.
 */
package app.garvavio.module

import adapter.DelegateViewHolder
import android.view.View

class FirstModuleHolder(v: View, val module: DetailBinding) : DelegateViewHolder(v)
