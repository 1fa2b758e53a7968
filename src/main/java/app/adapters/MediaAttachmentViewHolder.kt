/*
 * Keeps a row view together with the EmptyItem, activity and RecyclerView passed in; it adds no
 * behaviour of its own.
 */
package app.adapters

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import adapter.DelegateViewHolder

class MediaAttachmentViewHolder(
    itemView: View,
    val module: EmptyItem,
    val context: Activity, val recyclerView: RecyclerView
) : DelegateViewHolder(itemView)
