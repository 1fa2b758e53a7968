/*
 * View holder that pairs an item view with its LegendBinding module.
 */
package app.garvavio.module

import adapter.DelegateViewHolder
import android.view.View

class SecondModuleHolder(v: View, val module: LegendBinding) : DelegateViewHolder(v)
