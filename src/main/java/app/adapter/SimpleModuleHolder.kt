/*
 * Row holder that keeps its DeclarationSection alongside the item view.
 */
package app.adapter

import android.view.View
import adapter.DelegateViewHolder

class SimpleModuleHolder(itemView: View, val module: DeclarationSection) : DelegateViewHolder(itemView)
