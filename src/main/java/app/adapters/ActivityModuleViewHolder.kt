/*
 * View holder that keeps the row's AttachmentTypeHelper module and its Activity as Java fields.
 */
package app.adapters

import adapter.DelegateViewHolder
import android.app.Activity
import android.view.View

class ActivityModuleViewHolder(itemView: View, module: AttachmentTypeHelper, context: Activity) : DelegateViewHolder(itemView) {
    @JvmField
    val module: AttachmentTypeHelper = module

    @JvmField
    val context: Activity = context
}
