package app.adapters

import adapter.DelegateViewHolder
import android.view.View

/**
 * Pairs a delegate-adapter item view with its AccountTypeResolver.
 */
class GroupModuleViewHolder(view: View, val module: AccountTypeResolver) : DelegateViewHolder(view)
