package app.adapter

import adapter.DelegateViewHolder
import android.app.Activity
import android.view.View

/**
 * Holds an upcoming/active event row with its module and the activity that hosts the list.
 */
class DrEventViewHolder(view: View, val module: DrEventItemModule, val activity: Activity) : DelegateViewHolder(view)
