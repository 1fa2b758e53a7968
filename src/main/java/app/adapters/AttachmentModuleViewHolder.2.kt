/*
 * View holder that keeps its GarvaVioAttachmentModule as a Java field.
 */
package app.adapters

import adapter.DelegateViewHolder
import android.view.View

class AttachmentModuleViewHolder(itemView: View, module: GarvaVioAttachmentModule) : DelegateViewHolder(itemView) {
    @JvmField
    val module: GarvaVioAttachmentModule = module
}
