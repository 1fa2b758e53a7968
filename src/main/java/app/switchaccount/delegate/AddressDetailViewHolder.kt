/*
 * Keeps an inflated detail row together with the module its delegate binds into.
 */
package app.switchaccount.delegate

import android.view.View
import adapter.DelegateViewHolder

class AddressDetailViewHolder(
    itemView: View,
    val module: AddressDetailModule
) : DelegateViewHolder(itemView)
