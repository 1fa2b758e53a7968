/*
 * Keeps an inflated address row together with the module its delegate binds into.
 */
package app.switchaccount.delegate

import android.view.View
import adapter.DelegateViewHolder

class DefaultAddressViewHolder(itemView: View, val module: DefaultAddressModule) : DelegateViewHolder(itemView)
