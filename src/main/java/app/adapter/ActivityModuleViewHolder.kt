/*
 * Pairs a list row's view with its ConditionHelper and the hosting Activity.
 */
package app.adapter

import android.app.Activity
import android.view.View
import adapter.DelegateViewHolder

class ActivityModuleViewHolder(itemView: View, val module : ConditionHelper, val activity: Activity) : DelegateViewHolder(itemView)
