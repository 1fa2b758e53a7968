/*
 * A DelegateViewHolder that also carries an ItemSelectionAdapter for its row.
 */
package app.menu

import adapter.DelegateViewHolder
import android.view.View

internal class ModuleViewHolder(itemView: View, val module: ItemSelectionAdapter) : DelegateViewHolder(itemView)
