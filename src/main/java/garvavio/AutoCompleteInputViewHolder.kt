package garvavio

import adapter.DelegateViewHolder
import android.view.View

/**
 * Pairs an auto-complete row's view with its module.
 */
class AutoCompleteInputViewHolder(view: View, val module: AutoCompleteInputModule) : DelegateViewHolder(view)
