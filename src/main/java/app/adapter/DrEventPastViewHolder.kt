package app.adapter

import adapter.DelegateViewHolder
import android.app.Activity
import android.view.View

/**
 * Holds a previous-event row with its module and the activity that hosts the list.
 */
class DrEventPastViewHolder(view: View, val module: DrEventPastItemModule, val activity: Activity) : DelegateViewHolder(view)
