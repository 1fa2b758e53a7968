/*
 * View holder that keeps its ItemStateHolder module as a Java field.
 */
package app.adapters

import adapter.DelegateViewHolder
import android.view.View

class ItemStateViewHolder(itemView: View, module: ItemStateHolder) : DelegateViewHolder(itemView) {
    @JvmField
    val module: ItemStateHolder = module
}
