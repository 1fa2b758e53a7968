/*
 * Pairs a list row's view with the AddressSection that fills it.
 */
package app.adapter

import android.view.View
import adapter.DelegateViewHolder

class ModuleViewHolder2(itemView: View, val module: AddressSection) :
    DelegateViewHolder(itemView)
