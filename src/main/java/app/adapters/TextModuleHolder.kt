/*
 * View holder pairing an item view with a ListenerDataHolder module.
 */
package app.adapters

import android.view.View
import adapter.DelegateViewHolder

class TextModuleHolder(itemView: View, val module: ListenerDataHolder) :
    DelegateViewHolder(itemView)
