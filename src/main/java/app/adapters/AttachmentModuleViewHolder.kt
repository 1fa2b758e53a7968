package app.adapters

import adapter.DelegateViewHolder
import android.view.View

/**
 * Pairs an item view with its InputTypeResolver, exposed to Java as a plain field.
 */
class AttachmentModuleViewHolder(view: View, @JvmField val module: InputTypeResolver) : DelegateViewHolder(view)
