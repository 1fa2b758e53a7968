/*
 * Delegate view holder that keeps a SectionBinding beside its item view.
 */
package app.garvavio.module

import android.view.View
import adapter.DelegateViewHolder

class SecondaryModuleViewHolder(itemView: View, val module: SectionBinding) :
    DelegateViewHolder(itemView)
