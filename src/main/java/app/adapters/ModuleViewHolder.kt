/*
 * Keeps a MetaItemHolder alongside the row view; it adds no behaviour.
 */
package app.adapters

import android.view.View
import adapter.DelegateViewHolder

class ModuleViewHolder(
    itemView: View,
    val module: MetaItemHolder
) : DelegateViewHolder(itemView)
