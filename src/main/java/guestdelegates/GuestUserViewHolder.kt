package guestdelegates

import adapter.DelegateViewHolder
import android.view.View

/**
 * Holds a guest user row with its module.
 */
class GuestUserViewHolder(view: View, val module: GuestUserModule) : DelegateViewHolder(view)
