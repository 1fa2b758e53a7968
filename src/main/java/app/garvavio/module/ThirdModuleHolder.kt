/*
 * View holder that pairs an item view with its PagerBinding module.
 */
package app.garvavio.module

import adapter.DelegateViewHolder
import android.view.View

class ThirdModuleHolder(v: View, val module: PagerBinding) : DelegateViewHolder(v)
