/*
 * Keeps a PaymentSection and an Activity beside the row view for whoever binds this holder.
 */
package app.adapter

import adapter.DelegateViewHolder
import android.app.Activity
import android.view.View

class ActivityModuleViewHolder2(view: View, module: PaymentSection, activity:Activity) : DelegateViewHolder(view) {
    val module: PaymentSection = module;
    val activity: Activity = activity;
};
