/*
 * Pairs a row view with the DetailRowModule given at creation.
 */
package adapterdelegates

import adapter.DelegateViewHolder
import android.view.View

class ModuleViewHolder(itemView: View, val module: DetailRowModule) :
    DelegateViewHolder(itemView)
