/*
 * View holder that pairs an item view with its YearViewBinding module.
 */
package app.garvavio.module

import adapter.DelegateViewHolder
import android.view.View

class FourthModuleHolder(v: View, val module: YearViewBinding) : DelegateViewHolder(v)
