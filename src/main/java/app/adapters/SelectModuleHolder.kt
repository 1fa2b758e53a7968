/*
 * View holder pairing an item view with an ItemSourceHolder module.
 */
package app.adapters

import android.view.View
import adapter.DelegateViewHolder

class SelectModuleHolder(itemView: View, val module: ItemSourceHolder) :
    DelegateViewHolder(itemView)
