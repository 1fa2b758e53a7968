/*
 * View holder for multi-line input cells, holding the delegate's shared DataListenerHolder.
 */
package app.adapters

import android.view.View
import adapter.DelegateViewHolder

class MultilineInputHolder(itemView: View, val module: DataListenerHolder) :
    DelegateViewHolder(itemView)
